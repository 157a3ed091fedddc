/*
 * Hosts a WriteCommentFragment under the route path "/comment/MineCommentWriteActivity" and gives
 * it the intent's "bundle" extra as arguments. The activity relays key presses, activity results
 * and granted permissions to the fragment. Requests started on this Activity, such as those from
 * the photo popup, therefore reach the fragment. EasyPermissions processes the raw permission
 * results and calls back the grant or deny method here.
 */
package com.alsaria.comment.writeComment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.comment.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Target(path = "/comment/MineCommentWriteActivity")
public class MineCommentWriteActivity extends SsoActivity implements EasyPermissions.PermissionCallbacks {
    private WriteCommentFragment writeCommentFragment;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A new fragment is created on every onCreate. Its arguments are whatever the "bundle"
        // extra holds, which may be null if the caller sent none.
        writeCommentFragment = new WriteCommentFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        writeCommentFragment.setArguments(bundle);
        showFragment(savedInstanceState, writeCommentFragment, R.layout.activity_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment view is ready, every key, including Back, is offered to the fragment,
        // and keys it does not handle fall through to the default handling.
        if (writeCommentFragment != null && writeCommentFragment.isViewReady()) {
            return writeCommentFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are started on the Activity, so the result must be passed on to the fragment,
        // after the superclass has handled it.
        super.onActivityResult(requestCode, resultCode, data);

        if (writeCommentFragment != null) {
            writeCommentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions checks the results and calls onPermissionsGranted or onPermissionsDenied
        // on this Activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (writeCommentFragment != null) {
            // Only the request code is passed on, and the fragment decides which pending action to
            // resume.
            writeCommentFragment.onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Ordinary denials are ignored. Only when a permission is permanently denied is the user
        // shown a dialog that leads to the app's settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
