/*
 * Binds a list of category records to list rows, one row per record, with names and descriptions
 * in Russian or Uzbek depending on a preference read once at construction. Each row shows an
 * activation button, an optional short description (either a JSON list shown in a nested list or
 * HTML text), and an optional full-description dialog. A share button renders the description off
 * screen, saves it as a PNG and sends it with a text summary. Tapping the row header opens a
 * nested fragment when the category has services, dials straight away when it has no descriptions,
 * or otherwise expands or collapses the row. At most one row is expanded at a time, tracked by one
 * shared index, and every change rebinds the whole list.
 */
package uz.mobileprovider.adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import uz.mobileprovider.AppController;
import uz.mobileprovider.OnClickFragment;
import uz.mobileprovider.R;
import uz.mobileprovider.fragment.BeelineMenuTabFragment;
import uz.mobileprovider.model.CategoryModel;
import uz.mobileprovider.model.DescModel;

/**
 * The adapter state is shared by all rows: the expanded index and the two description fields are
 * rewritten on every bind and header tap. Listeners that need them read them again or capture them
 * in locals.
 */
public class BeelineMenuTabAdapter extends RecyclerView.Adapter<BeelineMenuTabAdapter.ViewHolder> {
    /**
     * Rows are indexed straight into this list, and the click listeners capture the bound
     * position, so the list must not change size without a rebind.
     */
    private ArrayList<CategoryModel> mDataset;
    private AppCompatActivity context;
    /**
     * Read only once, in the constructor, so a later change to the language preference does not
     * reach an adapter that already exists.
     */
    private boolean isRussian = false;
    /**
     * These two hold only the most recently created nested layout manager and adapter; each bind
     * and each share overwrites them.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Invoked 100 ms after a header tap commits the nested fragment, with the tapped view.
     */
    public OnClickFragment onClickFragment;
    /**
     * Used only to scroll an expanded row to the top. Its layout manager must be a
     * LinearLayoutManager, because the header click casts to it.
     */
    private RecyclerView recyclerView;
    int siklCount = 0;
    /**
     * Reassigned on every holder creation; each holder keeps its own share-view references from
     * the moment it was created.
     */
    private View shareLayout;
    /**
     * Holds views from two separate trees: the visible row and an off-screen share layout.
     * shortDescShare and desc_recycler_view_share come from the share tree, and every other field
     * comes from the row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        TextView shortDesc, shortDescShare;
        LinearLayout detailLayout, hide_layout;
        RecyclerView desc_recycler_view, desc_recycler_view_share;
        RelativeLayout service_name_layout;
        TextView activate, fullDesc, mTvPostDate;
        ImageView shareBtn, directImg, detail_img;
        TextView screenView;

        ImageView hideBtn;

        ViewHolder(LinearLayout v,View view) {
            super(v);
            mTextView = v.findViewById(R.id.service_name);
            shortDesc = v.findViewById(R.id.short_desc);
            shortDescShare = view.findViewById(R.id.short_desc);
            detailLayout = v.findViewById(R.id.detail_layout);
            hide_layout = v.findViewById(R.id.hide_layout);
            service_name_layout = v.findViewById(R.id.service_name_layout);
            activate = v.findViewById(R.id.activateButton);
            fullDesc = v.findViewById(R.id.fullDescButton);
            shareBtn = v.findViewById(R.id.shareImageButton);
            directImg = v.findViewById(R.id.direct_img);
            detail_img = v.findViewById(R.id.detail_img);
            hideBtn = v.findViewById(R.id.hide_button);
            desc_recycler_view = v.findViewById(R.id.desc_recycler_view);
            desc_recycler_view_share = view.findViewById(R.id.desc_recycler_view);
            mTvPostDate = v.findViewById(R.id.tv_post_date);
        }
    }
    /**
     * -1 means no row is expanded. Any other value is the single expanded position in mDataset.
     */
    private int mExpandedPosition = -1;
    /**
     * Scratch values for the short and full description, reset at the start of each bind and each
     * header tap, so at any time they belong to the row handled last.
     */
    private String message = null;
    private String detalMessage = null;

    /**
     * Russian is used only when the stored LOCALIZATION is exactly "ru". A missing value falls
     * back to "uz", so any other value means Uzbek.
     */
    public BeelineMenuTabAdapter(ArrayList<CategoryModel> data, AppCompatActivity context, RecyclerView recyclerView, OnClickFragment onClickFragment) {
        mDataset = data;
        this.context = context;
        this.onClickFragment = onClickFragment;
        SharedPreferences servicePref = context.getSharedPreferences("SERVICE_DATA_LOCAL", Context.MODE_PRIVATE);
        isRussian = servicePref.getString("LOCALIZATION", "uz").equals("ru");
        siklCount = 0;
        this.recyclerView = recyclerView;
    }

    /**
     * Swaps the list reference and rebinds every row. mExpandedPosition is kept, so it now points
     * at the same index in the new list.
     */
    public void setmDataset(ArrayList<CategoryModel> models) {
        this.mDataset = models;
        notifyDataSetChanged();
    }

    @Override
    public BeelineMenuTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.beeline_service_row_item, parent, false);
        shareLayout = inflater.inflate(R.layout.screen_item, parent, false);
        View listLineView = v.findViewById(R.id.list_line);
        TextView activateButton = v.findViewById(R.id.activateButton);
        TextView fullDescButton = v.findViewById(R.id.fullDescButton);
        ImageView shareImageButton = v.findViewById(R.id.shareImageButton);

        listLineView.setBackground(context.getResources().getDrawable(AppController.getInstance().getSection().getLineDrawable()));
        activateButton.setBackground(context.getResources().getDrawable(AppController.getInstance().getSection().getButtonBG()));
        fullDescButton.setBackground(context.getResources().getDrawable(AppController.getInstance().getSection().getButtonBG()));
        shareImageButton.setImageDrawable(context.getResources().getDrawable(AppController.getInstance().getSection().getButtonBG1()));
        activateButton.setTextColor(context.getResources().getColor(AppController.getInstance().getSection().getTintColor()));
        fullDescButton.setTextColor(context.getResources().getColor(AppController.getInstance().getSection().getTintColor()));

        return new ViewHolder(v, shareLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CategoryModel categoryModel = mDataset.get(position);
        String name = categoryModel.getName();
        // An empty Russian name counts as absent, so the Uzbek name is shown instead.
        if (isRussian && categoryModel.getName_ru()!=null && !categoryModel.getName_ru().equals("")) {
            name = categoryModel.getName_ru();
        }
        holder.mTextView.setText(name);

        // The activate button shows when either base_code or code is non-empty. When activate is
        // empty the button shows the default label.
        if (!(categoryModel.getBase_code() == null || "".equals(categoryModel.getBase_code())) ||
                !(categoryModel.getCode() == null || "".equals(categoryModel.getCode()))) {
            holder.activate.setVisibility(View.VISIBLE);
            if (categoryModel.getActivate() == null || categoryModel.getActivate().equals("")) {
                holder.activate.setText(R.string.activate);
            } else {
                // A label holds both languages separated by '#'. For "A#B", Uzbek shows "A" and
                // Russian shows "B". For "A#B#C" the third part is ignored. Without '#', both
                // languages show the whole string.
                if (categoryModel.getActivate().split("#").length > 1) {
                    if (isRussian) {
                        holder.activate.setText(categoryModel.getActivate().split("#")[1]);
                    } else {
                        holder.activate.setText(categoryModel.getActivate().split("#")[0]);
                    }
                } else {
                    holder.activate.setText(categoryModel.getActivate());
                }
            }
        } else {
            holder.activate.setVisibility(View.GONE);
        }

        // Only the value 1 shows the share button; any other value hides it.
        if (categoryModel.getShare_btn() == 1) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.GONE);
        }
        
        // Cleared first so that values left over from the previous bind or tap can't leak into
        // this row.
        message = null;
        detalMessage = null;

        // Empty strings count as absent, so message stays null only when both the chosen Russian
        // text and the Uzbek text are null or empty.
        if (isRussian && categoryModel.getDesc_ru() != null && !"".equals(categoryModel.getDesc_ru())) {
            message = categoryModel.getDesc_ru();
        } else if (categoryModel.getDesc() != null && !"".equals(categoryModel.getDesc()))
            message = categoryModel.getDesc();

        if (isRussian && categoryModel.getFull_desc_ru() != null && !"".equals(categoryModel.getFull_desc_ru())) {
            detalMessage = categoryModel.getFull_desc_ru();
        } else if (categoryModel.getFull_desc_uz() != null && !"".equals(categoryModel.getFull_desc_uz()))
            detalMessage = categoryModel.getFull_desc_uz();

        // The arrow sits at 0° with no short description, at 90° when one exists, and at 270°
        // while the row is expanded.
        float rotationValue = 0f;
        if (message != null) {
            DescModel data = null;
            // Text that isn't a JSON object makes Gson throw. The exception is swallowed and
            // leaves data null, so the text is then rendered as HTML.
            try {
                Gson gson = new Gson();
                data = gson.fromJson(message, DescModel.class);
            } catch (JsonSyntaxException e) {
            }
            // A JSON object with a data list is shown as a nested list. shortDesc is emptied so a
            // recycled holder does not keep an earlier row's HTML.
            if (data != null && data.getData() != null) {
                holder.shortDesc.setText("");
                holder.desc_recycler_view.setVisibility(View.VISIBLE);
                mLayoutManager = new LinearLayoutManager(context);
                holder.desc_recycler_view.setLayoutManager(mLayoutManager);
                mAdapter = new DescriptionAdapter(data.getData());
                holder.desc_recycler_view.setAdapter(mAdapter);

            } else {
                // The nested list is hidden and the text is shown as legacy-mode HTML, with link
                // clicks enabled through LinkMovementMethod.
                holder.desc_recycler_view.setVisibility(View.GONE);
                try {
                    holder.shortDesc.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    holder.shortDesc.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rotationValue = 90f;
        }

        // detail_img shows and hides with the full-description button.
        if (detalMessage == null || "".equals(detalMessage)) {
            holder.fullDesc.setVisibility(View.GONE);
            holder.detail_img.setVisibility(View.GONE);
        } else {
            holder.fullDesc.setVisibility(View.VISIBLE);
            holder.detail_img.setVisibility(View.VISIBLE);
        }

        // Captured at bind time. Because every expand change calls notifyDataSetChanged, each row
        // is bound again and gets a fresh value.
        final boolean isExpanded = position == mExpandedPosition;

        holder.detailLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        // For example, if position 3 is expanded, row 3 shows 270°, a collapsed row with a
        // description shows 90°, and one without shows 0°.
        holder.directImg.setRotation(isExpanded ? 270f : rotationValue);
        holder.itemView.setActivated(isExpanded);

        // The date is cleared when this row has none, so a recycled holder can't show an earlier
        // row's date.
        if (categoryModel.getNews_date() != null && !categoryModel.getNews_date().trim().equals("")) {
            holder.mTvPostDate.setText(categoryModel.getNews_date());
        } else {
            holder.mTvPostDate.setText("");
        }

        // The float overload of setTextSize uses scaled pixels, so this is 12sp on every bind.
        holder.shortDesc.setTextSize(12.0f);
        // Both open the full description chosen above, Uzbek when the Russian one is empty.
        final String fullText = detalMessage;
        holder.detail_img.setOnClickListener(view -> fullDetails(fullText));
        holder.fullDesc.setOnClickListener(view -> fullDetails(fullText));
        // Without storage permission, the tap only requests it, using request code 1, the same as
        // confirm. Sharing happens on a later tap once permission is granted.
        holder.shareBtn.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                String desc = null;
                // The same fallback as the row: Uzbek when the Russian description is empty.
                if (isRussian && mDataset.get(position).getDesc_ru() != null && !"".equals(mDataset.get(position).getDesc_ru())) {
                    desc = mDataset.get(position).getDesc_ru();
                } else {
                    desc = mDataset.get(position).getDesc();
                }
                System.out.println(desc);

                // bm stays null when desc is null or when HTML rendering throws. The share then
                // carries text only.
                Bitmap bm = null;
                if (desc != null) {
                    DescModel data = null;
                    try {
                        Gson gson = new Gson();
                        data = gson.fromJson(desc, DescModel.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // The same JSON-or-HTML choice as the row, but rendered into this holder's
                    // off-screen share layout.
                    if (data != null && data.getData() != null) {
                        holder.shortDescShare.setText("");
                        holder.desc_recycler_view_share.setVisibility(View.VISIBLE);
                        mLayoutManager = new LinearLayoutManager(context);
                        holder.desc_recycler_view_share.setLayoutManager( mLayoutManager);
                        mAdapter = new DescriptionAdapter( data.getData() );
                        holder.desc_recycler_view_share.setAdapter(mAdapter);

                        // getScreenShot captures the root of the view it is given, which is the
                        // whole share layout and not just the nested list.
                        bm = getScreenShot(holder.desc_recycler_view_share, message);
                    } else {
                        holder.desc_recycler_view_share.setVisibility(View.GONE);
                        try {
                            holder.shortDescShare.setText(HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY));
                            holder.shortDescShare.setMovementMethod(LinkMovementMethod.getInstance());
                            bm = getScreenShot(holder.shortDescShare, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.i("click", "share Button was clicked !");
                Log.i("click", "after screeeenShooot !");
                Log.i("click", "after Stoooore Image !");

                // store ignores the fileName argument and names the file by the current time in
                // milliseconds. bm is null when desc is null, and store then returns null, so only
                // the text is shared.
                File imagePath = store(bm, "shareImage.png");

                // The authority is the package name plus ".provider", so it must match a
                // FileProvider declared under that authority. A null file gives a null Uri.
                Uri scrUri = imagePath == null ? null : FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imagePath);
                shareImage(scrUri, position);
            }

        });
        // The short and full descriptions are chosen again here, because the shared fields may
        // hold another row's values after later binds.
        holder.service_name_layout.setOnClickListener(view -> {

            message = null;
            detalMessage = null;

            if (isRussian && categoryModel.getDesc_ru() != null && !"".equals(categoryModel.getDesc_ru())) {
                message = categoryModel.getDesc_ru();
            } else if (categoryModel.getDesc() != null && !"".equals(categoryModel.getDesc()))
                message = categoryModel.getDesc();

            if (isRussian && categoryModel.getFull_desc_ru() != null && !"".equals(categoryModel.getFull_desc_ru())) {
                detalMessage = categoryModel.getFull_desc_ru();
            } else if (categoryModel.getFull_desc_uz() != null && !"".equals(categoryModel.getFull_desc_uz()))
                detalMessage = categoryModel.getFull_desc_uz();

            // A category with at least one service opens a nested menu fragment, passing the
            // record as the serializable SERVICE_DATA argument.
            if (AppController.getInstance().getServicesCount(categoryModel.getId()) > 0) {
                BeelineMenuTabFragment beelineMenuTabFragment = new BeelineMenuTabFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SERVICE_DATA", categoryModel);
                beelineMenuTabFragment.setArguments(bundle);
                FragmentManager fragmentManager = context.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                fragmentTransaction.replace(R.id.container_body, beelineMenuTabFragment, "");
                fragmentTransaction.addToBackStack("BeelineMenuTabFragment" + categoryModel.getId());
                // Both operations are queued and run in order. The whole back stack is popped
                // first, then the replace runs, so afterwards the stack holds only this new entry.
                context.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.commit();
                // The callback runs 100 ms later on the thread that created the Handler, after the
                // queued transactions have had a chance to run.
                new Handler().postDelayed(() -> onClickFragment.onClick(view), 100);

            } else {
                // With no short or full description there is nothing to expand, so the tap goes
                // straight to dialing.
                if (message == null && detalMessage == null) { //direct to confirm activate
                    confirm(position);
                } else { // click on full description
                    // Tapping the expanded row collapses it to -1. Tapping any other row moves the
                    // expansion there, which collapses the previous row on rebind.
                    mExpandedPosition = isExpanded ? -1 : position;

                    notifyDataSetChanged();
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // Dials the code for the position captured at bind time.
        holder.activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(position);
            }
        });
    }

     /*
    Share Screen
     */
    public static Bitmap getScreenShot(View view, String text) {
        View screenView = view.getRootView();
        screenView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        screenView.layout(0, 0, screenView.getMeasuredWidth(), screenView.getMeasuredHeight());
        Log.i("screen", String.valueOf(screenView.getMeasuredWidth()));

        // The cache is built with high quality and turned off again after the copy.
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache(), 0, 0, screenView.getWidth(), screenView.getHeight());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into a shares folder under the public Pictures directory,
     * creating the folder when it is missing. A null bitmap throws inside the try, which is
     * caught, and the method returns null.
     */
    public static File store(Bitmap bm, String fileName) {
        final String APP_PATH_SD_CARD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/shares";

        File dir = new File(APP_PATH_SD_CARD);
        Calendar c = Calendar.getInstance();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is the current time in milliseconds plus ".png", so each call within a
        // different millisecond creates a new file.
        File file = new File(APP_PATH_SD_CARD, String.valueOf(c.getTimeInMillis()) + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // For PNG the quality value is ignored by Bitmap.compress, so 85 has no effect on the
            // output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
        } catch (Exception e) {
            // No image was written: the empty file goes and null tells the caller.
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    private void shareImage(Uri scrUri, int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(scrUri == null ? "text/plain" : "image/*");
        String provider = mDataset.get(position).getProvider();
        // One provider value, compared after trimming, is replaced with a different display name
        // before it is put into the text.
        if(provider.trim().equals("UMS")){
                provider = "Mobiuz";
        }
        Log.i("proved", provider);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The same fallback as the row: the Uzbek name when the Russian one is empty.
        String nameRu = mDataset.get(position).getName_ru();
        if (nameRu == null || "".equals(nameRu)) {
            nameRu = mDataset.get(position).getName();
        }
        // The activation line is added only when either code is set. It prints code, or base_code
        // when code is empty.
        String code = mDataset.get(position).getCode();
        if (code == null || "".equals(code)) {
            code = mDataset.get(position).getBase_code();
        }
        // The Russian text uses the fallback name from above. The Uzbek text always uses getName.
        if (isRussian) {
            if ((mDataset.get(position).getBase_code() != null && !"".equals(mDataset.get(position).getBase_code())) ||
                    (mDataset.get(position).getCode() != null && !"".equals(mDataset.get(position).getCode()))) {

                intent.putExtra(Intent.EXTRA_TEXT, "Компания: " + provider + "\n\n" +
                        "Тип обслуживания: " + nameRu + "\n" +
                        "Активация: " + code + "\n\n" +
                     "https://play.google.com/store/apps/details?id=uz.mobileprovider");
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "Компания: " + provider + "\n\n" +
                        "Тип обслуживания: " + nameRu
                        + "\n\n" +
                        "https://play.google.com/store/apps/details?id=uz.mobileprovider");
            }
        } else {
            if ((mDataset.get(position).getBase_code() != null && !"".equals(mDataset.get(position).getBase_code())) ||
                    (mDataset.get(position).getCode() != null && !"".equals(mDataset.get(position).getCode()))) {
                intent.putExtra(Intent.EXTRA_TEXT, "Kompaniya: " + provider + "\n\n" +
                        "Xizmat turi: " + mDataset.get(position).getName() + "\n" +
                        "Faollashtirish: " + code
                        + "\n\n" +
                        "https://play.google.com/store/apps/details?id=uz.mobileprovider");
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "Kompaniya: " + provider + "\n\n" +
                        "Xizmat turi: " + mDataset.get(position).getName()
                        + "\n\n" +
                        "https://play.google.com/store/apps/details?id=uz.mobileprovider");
            }
        }
        // Added even when scrUri is null, in which case the intent carries text only.
        intent.putExtra(Intent.EXTRA_STREAM, scrUri);

        try {
            // Wrapped in a chooser. If no activity can handle it, a short toast is shown instead.
            context.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
    /*
    End Share Screen
    */

    private void fullDetails(String data) {
        showDescAlert(data);
    }

    /**
     * Shows the HTML full description in a WebView inside a dialog that can't be cancelled, so
     * only the OK view closes it. The window is sized to the screen minus 30dp in width and 50dp
     * in height.
     */
    private void showDescAlert(String data){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setCancelable(false);
        LayoutInflater inflater = context.getLayoutInflater();
        View pop = inflater.inflate(R.layout.desc_dialog, null);
        builder.setView(pop);
        WebView wvDesc = pop.findViewById(R.id.wv_layout);
        wvDesc.getSettings().setTextZoom(85);
        // The HTML is loaded as UTF-8 with an empty base URL, and the text zoom is set to 85%.
        wvDesc.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
        TextView tvOK = pop.findViewById(R.id.bt_ok);

        final AlertDialog ad = builder.create();

        ad.getWindow().setBackgroundDrawable(wvDesc.getResources().getDrawable(R.drawable.roundable_bg));
        // The size is set after show(), once the dialog window exists and has its default
        // attributes.
        ad.show();
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = ad.getWindow().getAttributes();
        // For example, a 1080×1920 px screen at density 3 gives 1080 − 90 = 990 px wide and 1920 −
        // 150 = 1770 px high.
        layoutParams.width = width - convertDpToPixel(context, 30);
        layoutParams.height = height - convertDpToPixel(context, 50);
        ad.getWindow().setAttributes(layoutParams);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Dials the record's code with ACTION_CALL. Offline it uses base_code, online it uses code,
     * and neither falls back to the other. Without CALL_PHONE permission it only requests it.
     */
    private void confirm(int position) {
        String code = null;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
            System.out.println("permiisson: " + ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE));
        } else {
            code = mDataset.get(position).getCode();
            // isConnected decides which code is used. Offline, an empty base_code shows the
            // no-internet message and nothing is dialed.
            if (!AppController.getInstance().isConnected()) {
                if ((mDataset.get(position).getBase_code() == null || "".equals(mDataset.get(position).getBase_code()))) {
                    // no base code to dial offline
                    Toast.makeText(context, context.getString(R.string.internet_not_working), Toast.LENGTH_LONG).show();
                } else {
                    // '#' is encoded as %23 because in a tel: URI a bare '#' would start a
                    // fragment and be cut off. For example, "*100#" becomes "*100%23".
                    String sharpInCode = mDataset.get(position).getBase_code().replace("#", Uri.encode("#"));
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sharpInCode)));
                }
                // Whether or not a call was placed offline, the stored PHONE_NUMBER ("NO" when
                // absent) is copied to SEND_NUMBER and the category id is saved as
                // SEND_NUMBER_CATG. Each is applied with its own editor.
                SharedPreferences.Editor editor1 = AppController.getInstance().getSharedPref().edit();
                editor1.putString("SEND_NUMBER", AppController.getInstance().getSharedPref().getString("PHONE_NUMBER", "NO"));
                editor1.apply();

                SharedPreferences.Editor editor2 = AppController.getInstance().getSharedPref().edit();
                editor2.putString("SEND_NUMBER_CATG", String.valueOf(mDataset.get(position).getId()));
                editor2.apply();
            } else {
                // Online with an empty code, a coming-soon toast is shown, even when base_code is
                // set.
                if (code == null || "".equals(code)) {
                    Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                } else {
                    String sharpInCode = code.replace("#", Uri.encode("#"));
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sharpInCode)));
                }
            }
        }
    }

    //convert Dp to pixel
    public int convertDpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
