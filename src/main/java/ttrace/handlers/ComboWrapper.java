package ttrace.handlers;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo with its items and the item that it starts with and returns to on Reset.
 */
class ComboWrapper {
	private Combo combo;
	private String defaultItem;

	ComboWrapper(Composite parent, String[] items, String defaultItem) {
		combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(items);
		this.defaultItem = defaultItem;
		setDefault();
	}

	public Combo getCombo() {
		return combo;
	}

	public void setDefault() {
		// A default that is not among the items gives index -1, which select ignores, so the combo
		// keeps its current selection.
		combo.select(combo.indexOf(defaultItem));
	}
}
