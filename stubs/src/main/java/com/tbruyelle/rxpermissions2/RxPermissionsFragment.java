// Stands in for RxPermissions 0.9's RxPermissionsFragment (com.tbruyelle.rxpermissions2): the headless fragment that
// asks for permissions and receives onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import io.reactivex.subjects.PublishSubject;

@TargetApi(23)
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void ask(String[] permissions, PublishSubject<Boolean> result) {
        int requestCode = nextRequestCode;
        // Each ask gets its own code and its own subject, with codes cycling from 1 to 255 and
        // back to 1 (255 % 255 + 1 = 1). The library uses one fixed code and keeps a subject per
        // permission.
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, result);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> result = pending.get(requestCode);
        if (result == null) return;
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        result.onNext(granted);
        result.onComplete();
    }
}
