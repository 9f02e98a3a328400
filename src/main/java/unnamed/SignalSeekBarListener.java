/*
 * Enables TxSignalFragment's next button only after the user moves the seek bar off the starting
 * index.
 */
package unnamed;

import android.widget.SeekBar;

final class SignalSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final TxSignalFragment fragment;

  SignalSeekBarListener(TxSignalFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int i, boolean b)
  {
    // Changes made by code, like the first setProgress, are ignored. With selectedIndex 2,
    // dragging to 3 enables next and dragging back to 2 disables it.
    if (b)
      this.fragment.nextButton.setEnabled(i != this.fragment.selectedIndex);
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
