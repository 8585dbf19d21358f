package ttrace.handlers;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.Button;

/**
 * Holds the category check boxes of the window; each box's text is its category name.
 */
class CheckboxManager {
	/**
	 * Shared by all static methods and replaced by GetInput.run on each new window; until then it
	 * is empty, so every method does nothing.
	 */
	private static ArrayList<Button> checkboxes = new ArrayList<Button>();

	static void setCheckboxes(ArrayList<Button> boxes) {
		checkboxes = boxes;
	}

	/**
	 * The ticked categories separated by spaces, as atrace takes them.
	 */
	public static String getTags() {
		StringBuilder tags = new StringBuilder();
		for (Button box : checkboxes) {
			if (box.getSelection()) {
				// The space goes only between names: ticking gfx and input gives "gfx input", and
				// ticking nothing gives "".
				tags.append(tags.length() == 0 ? "" : " ").append(box.getText());
			}
		}
		return tags.toString();
	}

	/**
	 * Unticks every box and remembers that, as StringHandler does for one box.
	 */
	public static void clearAllCheckboxes() {
		Preferences prefs = Preferences.userRoot().node("ttrace");
		for (Button box : checkboxes) {
			box.setSelection(false);
			// The key is the category name in the "ttrace" node, which GetInput.run reads back
			// when it next builds the boxes.
			prefs.putBoolean(box.getText(), false);
		}
	}

	public static void enableAllCheckboxes() {
		for (Button box : checkboxes) {
			box.setEnabled(true);
		}
	}

	public static void disableAllCheckboxes() {
		for (Button box : checkboxes) {
			box.setEnabled(false);
		}
	}

	/**
	 * Disables the boxes whose category the target does not list now.
	 */
	public static void disableCheckboxesAsList() {
		ArrayList<String> categories = SDBconnection.getListCategories();
		for (Button box : checkboxes) {
			// A category the target no longer lists disables its box; boxes that are already
			// disabled stay so.
			if (!categories.contains(box.getText())) {
				box.setEnabled(false);
			}
		}
	}
}
