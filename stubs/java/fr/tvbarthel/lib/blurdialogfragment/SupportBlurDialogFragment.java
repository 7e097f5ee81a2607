// Stand-in for BlurDialogFragment's SupportBlurDialogFragment (built on the old support library, which does not fit
// AndroidX): a plain androidx DialogFragment; the blurred background is not rebuilt.
package fr.tvbarthel.lib.blurdialogfragment;

import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {
}
