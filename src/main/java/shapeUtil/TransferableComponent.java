package shapeUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import shape.ShapeContainer;

/**
 * Carries a library component from the ComponentLibPanel to a drop target in the same JVM.
 * The flavor is JVM-local, because ShapeContainer is not Serializable; the drop gets the same
 * object, which the drag side has already cloned.
 */
public class TransferableComponent implements Transferable
{
	public static final DataFlavor componentFlavor = createFlavor();

	private ShapeContainer container;

	public TransferableComponent(ShapeContainer container)
	{
		this.container = container;
	}

	private static DataFlavor createFlavor()
	{
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=shape.ShapeContainer");
		} catch (ClassNotFoundException e) {
			System.err.println("*** Error TransferableComponent.createFlavor e=" + e);
			return null;
		}
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return container;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {componentFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return componentFlavor.equals(flavor);
	}
}
