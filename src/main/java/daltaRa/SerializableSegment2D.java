package daltaRa;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * File and clipboard form of a Segment2D. The awt shapes and AffineTransform are Serializable.
 */
public class SerializableSegment2D implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type = 0;
	/** untransformed shape, null for MOVETO */
	public Shape shape = null;
	/** null when the segment has none */
	public AffineTransform affineTransform = null;

	public SerializableSegment2D(int type, Shape shape, AffineTransform affineTransform) {
		this.type = type;
		this.shape = shape;
		this.affineTransform = affineTransform;
	}
}
