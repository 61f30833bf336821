/*
 * Fragment that registers itself with a BackHandledInterface host while it is started: in onStart
 * after the superclass runs, and it leaves in onStop before the superclass runs. While registered,
 * the host's back dispatch can call onBackPressed. The default returns false, so the press passes
 * on.
 */
package com.velnofen.torvarel.common.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity instanceof BackHandledInterface) {
            ((BackHandledInterface) activity).addFragmet(this);
        }
    }

    @Override
    public void onStop() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BackHandledInterface) {
            ((BackHandledInterface) activity).removeFragment(this);
        }
        super.onStop();
    }

    /**
     * Override to return true when the fragment handles the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
