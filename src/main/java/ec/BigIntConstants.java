/*
 * Shared BigInteger constants; classes may implement the interface to use them unqualified, while
 * EcPointUtil refers to TWO through the interface name.
 */
package ec;

import java.math.BigInteger;

public interface BigIntConstants {
    public final static BigInteger ZERO = BigInteger.valueOf(0);
    public final static BigInteger ONE = BigInteger.valueOf(1);
    public final static BigInteger TWO = BigInteger.valueOf(2);
    public final static BigInteger THREE = BigInteger.valueOf(3);
    public final static BigInteger FOUR = BigInteger.valueOf(4);
    public final static BigInteger EIGHT = BigInteger.valueOf(8);
}
