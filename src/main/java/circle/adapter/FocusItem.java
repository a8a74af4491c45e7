/*
 * Holds a layout, icon, label and focused flag together as public mutable fields that callers read
 * and change directly.
 */
package circle.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FocusItem {
	public FocusItem(RelativeLayout layout, ImageView icon, TextView label,
			int position, boolean focused) {
		this.layout = layout;
		this.icon = icon;
		this.label = label;
		this.focused = focused;
	}

	public RelativeLayout layout;
	public ImageView icon;
	public TextView label;
	public boolean focused;
}
