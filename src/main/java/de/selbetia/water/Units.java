package de.selbetia.water;

/**
 * 
 * Die Klasse Units speichert die Konstanten für die Einheiten
 * 
 *
 */
public class Units {

	public static final String LITER = "l";
	public static final String MILLILITER = "ml";
	public static final String UNZEN = "oz";

	/**
	 * Only the listed milliliter amounts have an ounce text, and each is fixed rather than
	 * computed. For example, 240 gives "8", 500 gives "16.9", and 250 gives "?".
	 */
	public static String milliliterAlsUnzen(int menge) {
		String text;
		switch (menge) {
		case 120:
			text = "4";
			break;
		case 180:
			text = "6";
			break;
		case 240:
			text = "8";
			break;
		case 300:
			text = "10";
			break;
		case 360:
			text = "12";
			break;
		case 480:
			text = "16";
			break;
		case 500:
			text = "16.9";
			break;
		case 600:
			text = "20";
			break;
		case 720:
			text = "24";
			break;
		case 960:
			text = "32";
			break;
		default:
			text = "?";
			break;
		}
		return text;
	}

	/**
	 * Mit dieser Methode können die Getränkmengen formatiert werden.
	 * 
	 * @param menge
	 * @param einheit
	 * @return formatierter String
	 */
	public static String format(int menge, String einheit) {
		// menge is always in milliliters. format(480, "oz") gives "16 oz", and format(480, "ml")
		// gives "480 ml". einheit must not be null.
		if (einheit.equals(UNZEN)) {

			return milliliterAlsUnzen(menge) + " " + einheit;
		} else {
			return menge + " " + einheit;
		}
	}
}
