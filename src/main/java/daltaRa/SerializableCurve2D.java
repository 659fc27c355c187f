package daltaRa;

import java.io.Serializable;

/**
 * File and clipboard form of a Curve2D: only the type code and the segments; closed and the path
 * are rebuilt on load.
 */
public class SerializableCurve2D implements Serializable {

	private static final long serialVersionUID = 1L;

	/** a current type code (43..56) or a legacy one (1..8) */
	public int type = 0;
	public SerializableSegment2D[] serializableSegments = null;

	public SerializableCurve2D() {
	}

	public void setSegments(SerializableSegment2D[] serializableSegments) {
		this.serializableSegments = serializableSegments;
	}
}
