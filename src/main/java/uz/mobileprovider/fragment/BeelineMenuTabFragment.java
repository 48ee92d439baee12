/*
 * Builds one level of the tree: it reads the parent row from the arguments, asks AppController for
 * that row's children and hands them to BeelineMenuTabAdapter together with the activity and the
 * list itself. The hosting activity must implement OnClickFragment, or the cast throws when the
 * view is created.
 */
package uz.mobileprovider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.mobileprovider.AppController;
import uz.mobileprovider.OnClickFragment;
import uz.mobileprovider.R;
import uz.mobileprovider.adapter.BeelineMenuTabAdapter;
import uz.mobileprovider.model.CategoryModel;

/**
 * Lists the sub-services of the SERVICE_DATA category, or the top-level rows when there is none.
 */
public class BeelineMenuTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView, and it becomes the whole fragment view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_beeline_menu_tab, container, false);
        // No arguments and no SERVICE_DATA entry both give null, which selects parent id 0, the
        // top level.
        CategoryModel category = getArguments() == null ? null : (CategoryModel) getArguments().getSerializable("SERVICE_DATA");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BeelineMenuTabAdapter(
                AppController.getInstance().getServices(category == null ? 0 : category.getId()),
                (AppCompatActivity) getActivity(), recyclerView, (OnClickFragment) getActivity()));
        return recyclerView;
    }
}
