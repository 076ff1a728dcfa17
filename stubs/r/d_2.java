// Stand-in for androidx.fragment.app.Fragment under its obfuscated name r.d_2.
// The platform Fragment runs the lifecycle; each callback hands on to the obfuscated hook
// that the subclasses override (c0 = onCreateView, w0 = onViewCreated, t0 = onSaveInstanceState,
// f0 = onDestroyView, d0 = onDestroy, o0 = onPause, s0 = onResume, v0 = onStop, T = onActivityResult).
package r;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 extends fragment.BaseFragment {

    public Activity i() {
        return getActivity();
    }

    public Resources A() {
        return getResources();
    }

    public void g1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void j1(Intent intent) {
        startActivity(intent);
    }

    public void l1(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void w0(View view, Bundle savedInstanceState) {
    }

    public void t0(Bundle outState) {
    }

    public void f0() {
    }

    public void d0() {
    }

    public void o0() {
    }

    public void s0() {
    }

    public void v0() {
    }

    public void T(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return c0(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        w0(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        t0(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f0();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d0();
    }

    @Override
    public void onPause() {
        super.onPause();
        o0();
    }

    @Override
    public void onResume() {
        super.onResume();
        s0();
    }

    @Override
    public void onStop() {
        super.onStop();
        v0();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        T(requestCode, resultCode, data);
    }
}
