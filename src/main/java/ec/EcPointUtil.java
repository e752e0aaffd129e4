/*
 * Bouncy Castle curve helpers: field-type tests, batch inversion of field elements and
 * double-and-add point multiplication; all static, with no shared state.
 */
package ec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.field.ExtensionField;
import org.bouncycastle.math.field.FiniteField;

import java.math.BigInteger;

public class EcPointUtil {


    public static boolean isNormalized(ECCurve z) {
        return hasNonUnitZ(z.getField());
    }

    /**
     * True only for binary extension fields: dimension above 1, characteristic 2, and an
     * ExtensionField.
     */
    public static boolean hasNonUnitZ(FiniteField zs) {
        return zs.getDimension() > 1 && zs.getCharacteristic().equals(BigIntConstants.TWO) && zs instanceof ExtensionField;
    }


    public static boolean isScaledToOne(ECCurve z) {
        return hasUnitZ(z.getField());
    }

    /**
     * True only for prime fields.
     */
    public static boolean hasUnitZ(FiniteField zs) {
        return zs.getDimension() == 1;
    }


    // Replaces each element with its inverse using a single inversion (optionally multiplied by an extra factor)
    public static void multiplyAll(ECFieldElement[] points, int off, int len, ECFieldElement additiveInverse) {
        // len must be at least 1; cs[i] holds the running product x0*...*xi.
        ECFieldElement[] cs = new ECFieldElement[len];
        cs[0] = points[off];

        int pos = 0;
        while (++pos < len) {
            cs[pos] = cs[pos - 1].multiply(points[off + pos]);
        }
        --pos;
        if (additiveInverse != null) {
            cs[pos] = cs[pos].multiply(additiveInverse);
        }
        // One inversion of the whole product; with x=[a,b,c], u=1/(abc), then points[2]=ab*u=1/c
        // and u=1/(ab), points[1]=1/b and u=1/a, stored at off.
        ECFieldElement u = cs[pos].invert();
        while (pos > 0) {
            int i = pos--;
            ECFieldElement tmp = points[off + i];
            points[off + i] = cs[pos].multiply(u);
            u = u.multiply(tmp);
        }
        points[off] = u;
    }


    // Double-and-add scalar multiplication
    public static ECPoint multiplyScalar(ECPoint c, BigInteger k) {
        // Least significant bit first: for k=5 (binary 101), r=P, then c doubles to 4P and r
        // becomes 5P; k=0 yields infinity.
        BigInteger p = k.abs();
        ECPoint r = c.getCurve().getInfinity();
        int t = p.bitLength();
        if (t > 0) {
            if (p.testBit(0)) {
                r = c;
            }
            for (int i = 1; i < t; i++) {
                c = c.twice();
                if (p.testBit(i)) {
                    r = r.add(c);
                }
            }
        }
        // Negative k negates the multiple of |k|.
        return k.signum() < 0 ? r.negate() : r;
    }


}
