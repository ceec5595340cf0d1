/*
 * Hosts ArchivedConversationsFragment under an action bar with up navigation and closes when the
 * home button is pressed.
 */
package com.lanvedor;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;

public class ArchivedConversationsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(this.appResources.getString(2131820680));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(2131492923);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it, so adding it again would duplicate it.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(2131296751, new ArchivedConversationsFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home. Every other item returns false and is left to default
        // handling.
        if (menuItem.getItemId() != 16908332) {
            return false;
        }
        finish();
        return true;
    }
}
