package app.json;

import org.json.JSONException;

import java.util.Vector;

/**
 * An ordered sequence of values, read from and written as JSON array text.
 * Values may be separated by <code>,</code> or <code>;</code>, an elided
 * value becomes <code>null</code>, and a trailing separator before the
 * closing bracket is accepted.
 */
public class JsonArray {
	/**
	 * The vector where the array's values are kept.
	 */
	private Vector items;
	
	public JsonArray() {
		this.items = new Vector();
	}

	/**
	 * Construct a JsonArray from a JsonTokener.
	 * 
	 * @param x
	 *            A JsonTokener
	 * @throws JSONException
	 *             If there is a syntax error.
	 */
	public JsonArray(JsonTokener x) throws JSONException {
		this();
		if (x.nextChar() != '[') {
			throw x.syntaxError("A JSONArray text must start with '['");
		}
		// "[]" ends here with no elements.
		if (x.nextChar() == ']') {
			return;
		}
		x.back();
		for (;;) {
			// A separator where a value should be stores null. Stepping back lets the separator be
			// read again below, so "[,1]" gives null, 1.
			if (x.nextChar() == ',') {
				x.back();
				this.items.addElement(null);
			} else {
				x.back();
				this.items.addElement(x.nextValue());
			}
			char c = x.nextChar();
			// Either ',' or ';' separates values. Any other character than ']' is a syntax error.
			if (c != ',' && c != ';') {
					if (c == ']') {
						return;
					}else {
						throw x.syntaxError("Expected a ',' or ']'");
					}
			}
			// A separator right before ']' is accepted, so "[1,]" holds one element.
			if (x.nextChar() == ']') {
				return;
			}
			x.back();
		}
	}

	/**
	 * Make a JSON text of this array, or null if it cannot be produced.
	 * 
	 * @return a printable, displayable, transmittable representation of the
	 *         array.
	 */
	@Override
	public String toString() {
		try {
			return '[' + this.join(",") + ']';
		} catch (Exception e) {
			// Returns null instead of throwing when an element cannot be written.
			return null;
		}
	}

	/**
	 * Join the JSON text of the elements, separated by the given separator.
	 * 
	 * @return the joined text, empty if there are no elements.
	 * @throws JSONException
	 *             If an element cannot be written as JSON text.
	 */
	public String join(String separator) throws JSONException {
		int len = this.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i += 1) {
			// The separator goes only between elements, so an empty array joins to "".
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(JsonValues.valueToString(this.items.elementAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Get the number of elements in the JsonArray, included nulls.
	 * 
	 * @return The length (or size).
	 */
	public int size() {
		return this.items.size();
	}

}
