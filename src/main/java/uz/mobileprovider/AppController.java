/*
 * Parses the bundled JSON array into a flat list of rows once, in onCreate, and answers each
 * lookup by parent id with a scan of that list. The static instance is set in onCreate as well, so
 * getInstance gives null before the application is created. The preferences file and the
 * connectivity check serve the activity, the adapters and the tests.
 */
package uz.mobileprovider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;

import uz.mobileprovider.model.CategoryModel;

/**
 * The application: loads the bundled services from res/raw/services.json and holds the settings.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private ArrayList<CategoryModel> services;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A malformed or missing resource throws here, during application startup.
        services = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.services)),
                new TypeToken<ArrayList<CategoryModel>>() {}.getType());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public Section getSection() {
        return Section.BEELINE;
    }

    /**
     * The rows whose parent is parentId. 0 gives the top-level rows.
     */
    public ArrayList<CategoryModel> getServices(int parentId) {
        // Keeps the data's order; an id with no children gives an empty list, never null.
        ArrayList<CategoryModel> list = new ArrayList<>();
        for (CategoryModel model : services) {
            if (model.getParent_id() == parentId) {
                list.add(model);
            }
        }
        return list;
    }

    public int getServicesCount(int id) {
        return getServices(id).size();
    }

    public boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which reads as offline.
        return info != null && info.isConnected();
    }

    public SharedPreferences getSharedPref() {
        return getSharedPreferences("SERVICE_DATA_LOCAL", Context.MODE_PRIVATE);
    }
}
