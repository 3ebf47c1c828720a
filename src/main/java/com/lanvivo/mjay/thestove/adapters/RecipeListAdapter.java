/*
 * Renders a mixed list of recipe entries, title headers and ad slots, all held as plain Objects.
 * getView checks the item's class, then reuses convertView only if its tag is the holder kind for
 * that class (AdViewHolder, a TextView or ViewHolder), and otherwise inflates the matching layout.
 * Recipe rows fill in name, info and nutrition values, show missing ingredients looked up through
 * TheStoveDataBase, and load their image from assets. Ad rows ask the AdSupport, when there is
 * one, to load an ad when the row is created, and title rows are disabled.
 */
package com.lanvivo.mjay.thestove.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.AdSupport;
import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.list_items.AdListItem;
import com.lanvivo.mjay.thestove.list_items.RecipeListItem;
import com.lanvivo.mjay.thestove.list_items.TitleListItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RecipeListAdapter extends ArrayAdapter<Object> {

    /**
     * May be null, in which case ad rows are inflated but left empty.
     */
    private AdSupport adSupport = null;

    public RecipeListAdapter(Context context, AdSupport iAdSupport, ArrayList<Object> iRecipeListItems) {
        super(context, 0, iRecipeListItems);
        adSupport = iAdSupport;
    }

    public void setAdSupport(AdSupport adSupport) {
        this.adSupport = adSupport;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title headers are never selectable; every other row defers to the ArrayAdapter rule.
        return !(this.getItem(position) instanceof TitleListItem) && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipeListItem recipeListItem = null;
        TitleListItem titleListItem = null;
        AdListItem adListItem = null;
        Object item = this.getItem(position);
        if(item instanceof RecipeListItem) recipeListItem = (RecipeListItem) item;
        else if(item instanceof TitleListItem) titleListItem = (TitleListItem) item;
        else if(item instanceof AdListItem) adListItem = (AdListItem) item;
        else return null;

        if(adListItem != null) {
            // An ad row is rebuilt unless the recycled view is already an ad row, for example a
            // reused recipe row tagged with ViewHolder gets replaced. The ad is requested only at
            // inflation, so a reused ad row keeps the ad it already has.
            boolean createAdView = convertView == null;
            if(!createAdView) createAdView = !(convertView.getTag() instanceof AdViewHolder);
            if (createAdView) {
                AdViewHolder holder = new AdViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_ad, parent, false);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

                convertView.setTag(holder);
                if (adSupport != null)
                    adSupport.loadAdMob(holder.layout, "ca-app-pub-0000000000000000/0000000000");
            }
        }

        if(titleListItem != null)
        {
            // Title rows use the TextView itself as their tag, so no separate holder object is
            // needed to find it again.
            boolean createTitle = convertView == null;
            if(!createTitle) createTitle = !(convertView.getTag() instanceof TextView);
            TextView textView =null;
            if(createTitle) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_title, parent, false);
                textView = (TextView) convertView.findViewById(R.id.textTitle);
                textView.setClickable(false);
                convertView.setTag(textView);
            }
            else
                textView = (TextView) convertView.getTag();
            textView.setText(titleListItem.getTitle());
        }

        if(recipeListItem != null){
            boolean createRecipeView = convertView == null;
            // A recycled title or ad row has a different tag and is replaced by a fresh recipe
            // layout.
            if(!createRecipeView) createRecipeView = !(convertView.getTag() instanceof ViewHolder);
            ViewHolder holder;
            if(createRecipeView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_recipe, parent, false);
                holder = new ViewHolder();
                holder.layoutRecipe = (LinearLayout) convertView.findViewById(R.id.layoutRecipe);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
                holder.textInfo = (TextView) convertView.findViewById(R.id.textInfo);
                holder.textProteins = (TextView) convertView.findViewById(R.id.textProteins);
                holder.textFats = (TextView) convertView.findViewById(R.id.textFats);
                holder.textCarbs = (TextView) convertView.findViewById(R.id.textCarbs);
                holder.textKkal = (TextView) convertView.findViewById(R.id.textKkal);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textTitle.setText(recipeListItem.getName());
            holder.textInfo.setText(recipeListItem.getInfo());
            holder.textProteins.setText(recipeListItem.getProteins().toString());
            holder.textFats.setText(recipeListItem.getFats().toString());
            holder.textCarbs.setText(recipeListItem.getCarbs().toString());
            holder.textKkal.setText(recipeListItem.getKkal().toString());

            ArrayList<Integer> li = recipeListItem.getMissingIngredientsIds();

            boolean showMissingIngredients = li != null && !li.isEmpty();

            // The missing-ingredients block is inflated and attached the first time a row needs
            // it, then stays in the holder, so later binds only refill its text.
            if (showMissingIngredients) {
                if (holder.layoutMissingIngredients == null) {
                    holder.layoutMissingIngredients = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_missing_ingredients, parent, false);
                    holder.textMissingIngredients = (TextView) holder.layoutMissingIngredients.findViewById(R.id.textMissingIngredients);
                    holder.layoutRecipe.addView(holder.layoutMissingIngredients);
                }
                // A database helper is opened for each bind that has missing ingredients, turns
                // the id list into display text and is closed right away.
                TheStoveDataBase dbh = new TheStoveDataBase(getContext());
                holder.textMissingIngredients.setText(dbh.getTextByIngredientsIds(li));
                dbh.close();
            }

            // Visibility is set on every bind because recycled rows carry the block over. If a row
            // showed a recipe with two missing ids (VISIBLE) and is reused for one with an empty
            // or null list, the block stays attached but is set to GONE.
            if(holder.layoutMissingIngredients != null) {
                if (showMissingIngredients)
                    holder.layoutMissingIngredients.setVisibility(View.VISIBLE);
                else
                    holder.layoutMissingIngredients.setVisibility(View.GONE);
            }
            try {
                // The image name is a path inside the app's assets. If it cannot be opened, the
                // stack trace is printed and the image view is left unchanged.
                InputStream ims = getContext().getAssets().open(recipeListItem.getImageName());
                Drawable d = Drawable.createFromStream(ims, null);
                holder.imageView.setImageDrawable(d);
                ims.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return convertView;
    }

    static class ViewHolder{
        public LinearLayout layoutRecipe = null;
        public LinearLayout layoutMissingIngredients = null;
        public ImageView imageView = null;
        public TextView textTitle = null;
        public TextView textInfo = null;
        public TextView textProteins = null;
        public TextView textFats = null;
        public TextView textCarbs = null;
        public TextView textKkal = null;
        public TextView textMissingIngredients = null;
    }

    static class AdViewHolder{
        public LinearLayout layout = null;
    }
}
