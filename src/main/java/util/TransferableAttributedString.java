/*
 * Puts an attributed string on the clipboard, wrapped as a serializable string. A receiver that
 * asks for the attributed flavor gets the wrapper itself, one that asks for the plain string
 * flavor gets its text, and any other flavor throws.
 */
package util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.text.AttributedCharacterIterator;

import textBox.SerializableAttributedString;

/**
 * Transfers an attributed string through the clipboard, either as
 * an attributed string or as a plain string.
 */

public class TransferableAttributedString  implements Transferable, Serializable
{
    private  SerializableAttributedString sString;
    
    public TransferableAttributedString(
            AttributedCharacterIterator attributedCharacterIterator)
    {
       sString = new SerializableAttributedString(attributedCharacterIterator);
    }
    
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      // The identity test skips equals for the shared flavor instance.
      if ( flavor!= Edit.AttributedStringFlavor && !flavor.equals(Edit.AttributedStringFlavor) ) 
      {
        if (flavor.equals(DataFlavor.stringFlavor)) {
            return sString.getString();
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
    return sString;

    }

    public DataFlavor[] getTransferDataFlavors()
    {
      // The attributed flavor is listed first, as the richer form.
      DataFlavor[] flavors = new DataFlavor[2];
      flavors[0] = Edit.AttributedStringFlavor;
      flavors[1] = DataFlavor.stringFlavor;
      return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      boolean supported = false;
      if (Edit.AttributedStringFlavor.equals(flavor)) {
          supported = true;
      }
      if (DataFlavor.stringFlavor.equals(flavor)) {
          supported = true;
        }
        return supported;
    }
}
