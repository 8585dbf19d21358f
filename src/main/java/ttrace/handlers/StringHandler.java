/*
 * Attaches SWT listeners that keep a command-line text field in step with the option widgets.
 * Numeric fields rewrite their -t or -b value inside the command, check boxes add or remove their
 * lower-cased label as a word, and head options are inserted right after atrace. The Reset and
 * preference handlers either clear all check boxes through CheckboxManager or store each box's
 * selection in the user preferences node ttrace under the box's text.
 */
package ttrace.handlers;

import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

class StringHandler {
	public static void strHandler(final Text srcTextWindow, final Text dstTextWindow, final String typeStr)
	{
		srcTextWindow.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Both texts are lowercased, so writing the result back also lowercases the whole
				// destination text.
				String str_src = srcTextWindow.getText().toLowerCase();
				String str_dst = dstTextWindow.getText().toLowerCase();
				String str_regex;

				// only digits are accepted
				for (int i = 0; i < str_src.length(); i++) {
					if ((str_src.charAt(i) < '0') || (str_src.charAt(i) > '9'))
						return;
				}
				// An empty source still passes the digit check and becomes '-t  '. The pattern
				// allows zero digits, so a later number can still replace it.
				if (typeStr.equalsIgnoreCase("time")) {
					str_src = "-t " + str_src + " ";
					str_regex = "-t [0-9]* ";
				} else if (typeStr.equalsIgnoreCase("buffer")) {
					str_src = "-b " + str_src + " ";
					str_regex = "-b [0-9]* ";
				} else {
					return;
				}

				// Every match is replaced: with destination 'atrace -t 5 -b 2048 gfx' and source
				// '10' of type time, the result is 'atrace -t 10 -b 2048 gfx'. The pattern needs a
				// trailing space. With no match the text is written back only lowercased.
				Pattern p = Pattern.compile(str_regex);
				Matcher m = p.matcher(str_dst);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(sb, str_src);
				}
				m.appendTail(sb);
				dstTextWindow.setText(sb.toString());
			}
		});
	}
	public static void strHandler(final Button checkBox, final Text textWindow)
	{
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				String str_temp = textWindow.getText();
				if (btn.getSelection()) {
					// Selecting appends a space and the lowercased label; clearing removes every
					// such occurrence. For example, 'atrace gfx' with box View becomes 'atrace gfx
					// view' and goes back when the box is cleared.
					str_temp = str_temp + " " + btn.getText().toLowerCase();
				} else
					str_temp = str_temp.replace(" " + btn.getText().toLowerCase(), "");
				textWindow.setText(str_temp);
			}
		});
	}
	public static void strHandler(final Button checkBox)
	{
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				// A button labelled Reset clears every check box. Any other button saves its
				// selection as a boolean keyed by its text in the user preferences node.
				if(btn.getText().equals("Reset"))
				{
					CheckboxManager.clearAllCheckboxes();
				}
				else
				{
					Preferences prefs = Preferences.userRoot().node("ttrace");
					prefs.putBoolean(btn.getText(), btn.getSelection());
				}
			}
		});
	}
	public static void strHandler(final Button checkBox, final ComboWrapper timeCombo, final ComboWrapper sizeCombo)
	{
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				if(btn.getText().equals("Reset"))
				{
					CheckboxManager.clearAllCheckboxes();
					// This handler also returns both combos to their defaults on Reset.
					timeCombo.setDefault();
					sizeCombo.setDefault();
				}
				else
				{
					Preferences prefs = Preferences.userRoot().node("ttrace");
					prefs.putBoolean(btn.getText(), btn.getSelection());
				}
			}
		});
	}
	public static void strHandler(final ComboWrapper combo)
	{
		combo.getCombo().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				if(btn.getText().equals("Reset"))
				{
					CheckboxManager.clearAllCheckboxes();
				}
				else
				{
					Preferences prefs = Preferences.userRoot().node("ttrace");
					prefs.putBoolean(btn.getText(), btn.getSelection());
				}
			}
		});
	}

	/**
	 * Works like the two-argument check box handler, but the word added or removed comes from
	 * label instead of the button text.
	 */
	public static void strHandler(final Button checkBox, final Text textWindow, final String label)
	{
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				String str_temp = textWindow.getText();
				if (btn.getSelection()) {
					str_temp = str_temp + " " + label.toLowerCase();
				} else
					str_temp = str_temp.replace(" " + label.toLowerCase(), "");
				textWindow.setText(str_temp);
			}
		});
	}
	public static void strHandler(final Button checkBox, final Text textWindow, final boolean head)
	{
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Button btn = (Button) event.getSource();
				String str_temp = textWindow.getText();
				// Non-head options behave like the plain check box handler.
				if(!head)
				{
					if (btn.getSelection()) {
						str_temp = str_temp + " " + btn.getText().toLowerCase();
					} else
						str_temp = str_temp.replace(" " + btn.getText().toLowerCase(), "");
				}
				else
				{
					// option placed right after the atrace command
					if (btn.getSelection()) {
						// String.replace changes every occurrence of atrace, e.g. 'atrace -t 5
						// gfx' with box Async becomes 'atrace --async -t 5 gfx'. Clearing the box
						// maps 'atrace --async' back to atrace.
						str_temp = str_temp.replace("atrace", "atrace --" + btn.getText().toLowerCase());
					} else
						str_temp = str_temp.replace("atrace --" + btn.getText().toLowerCase(), "atrace");

				}
				textWindow.setText(str_temp);
			}
		});
	}
}
