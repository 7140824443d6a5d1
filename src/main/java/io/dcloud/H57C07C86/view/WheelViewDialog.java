package io.dcloud.H57C07C86.view;

import android.support.v4.app.DialogFragment;

/**
 * Dialog type of WithdrawalsAccountActivity's wheelViewDialog field. That field is declared but
 * never created or shown (the bank is picked with OptionsPickerView), so the type has no members of
 * its own; WheelViewsDialog is the wheel dialog that is shown.
 */
public class WheelViewDialog extends DialogFragment {
}
