/*
 * Joins SupportMenu and SubMenu into one interface type that declares no members of its own.
 */
package menu;

import android.view.SubMenu;

import androidx.core.internal.view.SupportMenu;

public interface MenuCompat extends SupportMenu, SubMenu {
}
