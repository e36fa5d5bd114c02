/*
 * Minimal fragment base that inflates the subclass's layout and passes the new view to its own
 * one-argument onViewCreated hook before returning it. Subclasses therefore set up their views
 * during onCreateView.
 */
package cn.ralvonex.android.channel.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutFragment extends Fragment {
    protected abstract int getLayoutId();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewCreated(view);
        return view;
    }
    
    /**
     * Separate from the framework's two-argument onViewCreated. This hook is called from
     * onCreateView with the freshly inflated view.
     */
    public void onViewCreated(View view) {
    }
}
