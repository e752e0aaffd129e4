package app.json;

/**
 * Lets a class supply its own JSON text through <code>toJSONString()</code>.
 */
public interface JsonSerializable {
	/**
	 * The <code>toJSONString</code> method allows a class to produce its own
	 * JSON serialization.
	 * 
	 * @return A JSON text.
	 */
	String toJSONString();
}
