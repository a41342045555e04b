/*
 * Feeds a ListView from a PetDataCallback, showing each pet's thumbnail and name, and turns row
 * clicks into pet-level callbacks. Rows are recycled, and each row keeps its current position in
 * its tag. One shared click listener reads that tag to look up the pet.
 */
package com.oblalia.pettogive.activities.userpets.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.data.Pet;

public class PetListAdapter extends BaseAdapter {

    private PetDataCallback petDataCallback;
    private Context context;
    private OnClickListener clickListener;
    private View.OnClickListener onClickListener;

    PetListAdapter(Context context, PetDataCallback petDataCallback) {
        this.context = context;
        this.petDataCallback = petDataCallback;
        // A single listener serves every row and resolves the pet from the tag at click time, so a
        // recycled row reports the pet it currently shows.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                Pet pet = getItem(pos);
                // With no listener registered, clicks are silently dropped.
                if (clickListener != null) {
                    clickListener.onClick(pet);
                }
            }
        };
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return petDataCallback.getCount();
    }

    @Override
    public Pet getItem(int position) {
        // The list position is passed directly as the callback's argument.
        return petDataCallback.getPet(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not applied;
            // the click listener is attached only once, when the row is first created.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pets, null);
            convertView.setOnClickListener(onClickListener);
        }
        // Re-tagged on every bind, including recycled rows, which keeps the click lookup in step
        // with what the row displays.
        convertView.setTag(position);
        ImageView imageThumb = convertView.findViewById(R.id.imageThumb);
        TextView textName = convertView.findViewById(R.id.textName);

        Pet pet = getItem(position);
        textName.setText(pet.getName());

        imageThumb.setImageBitmap(pet.getCustomImageThumb());
        return convertView;
    }

    public interface OnClickListener {
        void onClick(Pet pet);
    }
}
