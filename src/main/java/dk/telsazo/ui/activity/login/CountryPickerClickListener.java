package dk.telsazo.ui.activity.login;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import me.zhanghai.android.materialprogressbar.R;

import dk.telsazo.manager.CountryManager;

import unnamed.RadioListAdapter;

/**
 * Opens a single-choice country dialog. The choice only takes effect when the dialog is confirmed.
 */
final class CountryPickerClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;
    final TextWatcher textWatcher;

    CountryPickerClickListener(PhoneLoginFragment fragment, TextWatcher textWatcher) {
        this.fragment = fragment;
        this.textWatcher = textWatcher;
    }

    @Override
    public final void onClick(View view) {
        // A new adapter is built on each click and preselected with the current country.
        final RadioListAdapter adapter = new RadioListAdapter(fragment.getActivity(), CountryManager.getInstance().getCountries());
        adapter.setSelected(CountryManager.getInstance().getSelectedIndex());
        adapter.setSelectionListener(new CountrySelectedListener(this, adapter));
        new MaterialDialog.Builder(fragment.getActivity())
                .adapter(adapter, new LinearLayoutManager(fragment.getActivity()))
                .a(new DialogPositiveListener(this, adapter))
                .b(new DialogNegativeListener(this))
                .d(R.color.primary_material_light)
                .b(2131427768)
                .c(2131427404)
                .c()
                .d()
                .e()
                .b()
                .j();
    }
}
