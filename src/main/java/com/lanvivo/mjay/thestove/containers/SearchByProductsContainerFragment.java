/*
 * Hosts search by available products. It starts with a ProductsPresentFragment in its container
 * and shows a title panel with a search image only while that fragment is the started content.
 * Tapping the image asks the products fragment to open matching recipes, so the panel and the
 * products list appear and disappear together when another content fragment starts.
 */
package com.lanvivo.mjay.thestove.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.common.ContentFragment;
import com.lanvivo.mjay.thestove.content.ProductsPresentFragment;

public class SearchByProductsContainerFragment extends ContainerFragment implements View.OnClickListener
{
 private ProductsPresentFragment productsPresentFragment;
 private ViewGroup panel;
 private ImageView imageSearch;

 @Override
 protected int getContainerId()
 {
  return R.id.search_by_ingredients_container;
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
 {
  View v = inflater.inflate(R.layout.fragment_search_by_products_container, container, false);

  panel = (ViewGroup) v.findViewById(R.id.panel_title);
  imageSearch = (ImageView) v.findViewById(R.id.imageSearch);
  imageSearch.setOnClickListener(this);

  return v;
 }

 @Override
 public void contentFragmentStarted(ContentFragment fragment)
 {
  super.contentFragmentStarted(fragment);
  // Fragment equality is identity, so only the kept instance shows the panel; any other started
  // fragment hides it with GONE, which also frees its layout space.
  if (fragment.equals(productsPresentFragment))
  {
   panel.setVisibility(View.VISIBLE);
  }
  else
  {
   panel.setVisibility(View.GONE);
  }
 }

 @Override
 public void onActivityCreated(Bundle savedInstanceState)
 {
  super.onActivityCreated(savedInstanceState);

  productsPresentFragment = new ProductsPresentFragment();
  Bundle args = new Bundle();
  args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.search));
  productsPresentFragment.setArguments(args);

  showFragment(productsPresentFragment);
 }

 @Override
 public void onClick(View view)
 {
  if (view.equals(imageSearch))
  {
   productsPresentFragment.showRecipes();
  }
 }
}
