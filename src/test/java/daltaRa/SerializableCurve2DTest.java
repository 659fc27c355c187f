/*
 * Round-trips each curve class through Java serialization of its SerializableCurve2D, then loads
 * the result into a transformed clone. It checks that type, segment count, closure and sampled
 * points come back unchanged. curves() supplies a rotated ellipse and a general curve with a
 * sheared arc and a MOVETO, so transforms and gaps are covered.
 */
package daltaRa;

import static daltaRa.TestPts.assertPt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class SerializableCurve2DTest {

	static Stream<Curve2D> curves() {
		Ellipse2DE rotated = new Ellipse2DE(5, 5, 40, 20);
		rotated.transform(Matrix2D.getRotationMatrix(new Point2D.Double(0, 0), new Vector2D(1, 0), new Vector2D(1, 2)));
		// Seven nodes with y cycling 0, 15, 30, 0, 15, 30, 0 give the cubic curve a zigzag through
		// several segments.
		Point2D[] Q = new Point2D[7];
		for (int i = 0; i < 7; i++) Q[i] = new Point2D.Double(10*i, (i%3)*15);
		return Stream.of(
			new Rectangle2DE(1, 2, 30, 40),
			new RoundRectangle2DE(0, 0, 100, 60, 20, 10),
			rotated,
			new Line2DE(1, 2, 30, 40),
			new Polyline2DE(new Point2D[] {new Point2D.Double(0, 0), new Point2D.Double(10, 5), new Point2D.Double(3, 30)}),
			new CubicCurve2DE(Q),
			new GeneralCurve2DE(new Segment2D[] {
				new Segment2D(1, new Line2D.Double(0, 0, 10, 0)),
				new Segment2D(2, new Arc2D.Double(0, -10, 20, 20, 180, -90, Arc2D.OPEN), AffineTransform.getShearInstance(0.2, 0)),
				new Segment2D(0, null),
				new Segment2D(3, new CubicCurve2D.Double(50, 50, 60, 70, 80, 40, 90, 50)),
				new Segment2D(4, new QuadCurve2D.Double(90, 50, 95, 80, 120, 60))}));
	}

	@ParameterizedTest
	@MethodSource("curves")
	void survivesObjectStreams(Curve2D curve) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the object stream before reading flushes it, so bytes holds the complete object.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(curve.getSerializableCurve2D());
		}
		SerializableCurve2D read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = (SerializableCurve2D)in.readObject();
		}
		// The type code must survive the stream unchanged, before any geometry is loaded.
		assertEquals(curve.getType2DE(), read.type);
		// a moved copy of the same class must take back the original geometry
		Curve2D target = (Curve2D)curve.clone();
		assertEquals(curve.getClass(), target.getClass());
		// Without this shift, a load that changed nothing would still match the original and pass.
		target.transform(new Matrix2D(1, 0, 17, 0, 1, -9));
		target.setSerializableCurve2D(read);
		assertEquals(curve.getType2DE(), target.getType2DE());
		assertEquals(curve.getNumOfSegments(), target.getNumOfSegments());
		assertEquals(curve.isClosed(), target.isClosed());
		for (int i = 0; i < curve.getNumOfSegments(); i++) {
			Segment2D s = curve.getSegment2D(i), r = target.getSegment2D(i);
			assertEquals(s.getType(), r.getType());
			// A MOVETO segment carries no shape, so it has no points to compare.
			if (s.getType() == 0) continue;
			// At t = 0, 0.25, 0.5, 0.75 and 1, the 1e-12 tolerance asks for an essentially exact
			// round trip.
			for (double t = 0; t <= 1.; t += 0.25) assertPt(s.getP(t), r.getP(t), 1e-12, curve.getClass().getSimpleName() + " segment " + i);
		}
	}
}
