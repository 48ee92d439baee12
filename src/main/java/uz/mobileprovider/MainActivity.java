/*
 * Hosts a back stack of list fragments and keeps the title in step with it, while an options item
 * flips the stored language. A tapped row that opens a nested list reports back through onClick,
 * which copies the row's service_name text into the title. Emptying the back stack resets the
 * title.
 */
package uz.mobileprovider;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import uz.mobileprovider.fragment.BeelineMenuTabFragment;

/**
 * The start: the top-level services in container_body. The title shows the opened category.
 */
public class MainActivity extends AppCompatActivity implements OnClickFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreate() the fragment manager restores the list itself, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_body, new BeelineMenuTabFragment()).commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Pops that stop at a nested list leave the title as it is.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setTitle(R.string.app_name);
            }
        });
    }

    @Override
    public void onClick(View view) {
        setTitle(((TextView) view.findViewById(R.id.service_name)).getText());
    }

    private boolean isRussian() {
        // A stored value other than "ru", or none at all, counts as Uzbek.
        return "ru".equals(AppController.getInstance().getSharedPref().getString("LOCALIZATION", "uz"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The label names the language to switch to, not the current one.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, isRussian() ? "O'zbekcha" : "Русский");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        SharedPreferences.Editor editor = AppController.getInstance().getSharedPref().edit();
        editor.putString("LOCALIZATION", isRussian() ? "uz" : "ru");
        editor.apply();
        recreate();
        return true;
    }
}
