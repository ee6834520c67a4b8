/*
 * Shows the images of one skin-bag series in a list. The constructor builds one SkinBagItem per
 * entry of four parallel lists. getView reuses row views through ViewHolder, sets the title and
 * information texts, and then decodes the item's image file downsampled to about a quarter of the
 * screen width.
 */
package com.example.newduanzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.ScreenUtil;
import com.example.welcome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SkinBagSelectionAdapter extends BaseAdapter {

    final SkinBagSelection selection;

    private LayoutInflater inflater;
    private Bitmap bitmap;
    private List items = new ArrayList();
    private final String tag = this.getClass().getSimpleName();
    private final String infoTag = tag + " INFO ";

    public SkinBagSelectionAdapter(SkinBagSelection selection, ArrayList titleArray, ArrayList imgArray, ArrayList pathArray, ArrayList infoArray, Context context) {
        super();
        this.selection = selection;
        this.inflater = LayoutInflater.from(context);
        // pathArray sets the row count, so the other three lists must be at least as long or get
        // throws.
        for (int i = 0; i < pathArray.size(); i++) {
            items.add(new SkinBagItem(this, (String) titleArray.get(i), (String) imgArray.get(i), (String) pathArray.get(i), (String) infoArray.get(i)));
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
        // inflated view.
        if (view != null)
            holder = (ViewHolder) view.getTag();
        else {
            view = inflater.inflate(R.layout.skinbagselection_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.skinbagselection_imagetitle);
            holder.image = (ImageView) view.findViewById(R.id.skinbagselection_image);
            holder.information = (TextView) view.findViewById(R.id.skinbagselection_information);
            view.setTag(holder);
        }

        try {
            // The texts go first, so that a failed decode below leaves no stale title on a reused row.
            holder.title.setText(((SkinBagItem) this.items.get(position)).getTitle());
            holder.information.setText(((SkinBagItem) this.items.get(position)).getInformation());

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            String destFilePath = ((SkinBagItem) this.items.get(position)).getFolder() + File.separator + ((SkinBagItem) this.items.get(position)).getPicName();
            Log.w(infoTag, "destFilePath is "+destFilePath);
            // read only the image size so the sample size can be derived from its width
            BitmapFactory.decodeFile(destFilePath, opts);
            // A 1080-pixel-wide image on a 1080-pixel screen gives ceil(1080 / 270) = 4, so it is
            // decoded at a quarter of its size. BitmapFactory treats values below 1 as 1.
            opts.inSampleSize = (int) Math.ceil(opts.outWidth / (ScreenUtil.SCREEN_WIDTH_PIXELS*1.0/4.0));
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(destFilePath, opts);
            holder.image.setImageBitmap(bitmap);
        } catch (Error e) {
            Log.e(infoTag, "decode error of " + position, e);
            holder.image.setImageBitmap(null);
        } catch (Exception e) {
            Log.e(infoTag, "decode exception of " + position, e);
            holder.image.setImageBitmap(null);
        }

        return view;
    }

}
