/*
 * Searches recipes by a name typed into an EditText. One RecipesFragment is placed in the
 * container and kept. Both the keyboard search action and the toolbar search item send the text
 * through findRecipesBy, which re-points that fragment at a NAME source. lastRecipeName remembers
 * the last query so that repeating it does not reload, and the reset item clears the text, that
 * memory and the results together.
 */
package com.lanvivo.mjay.thestove.containers;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.common.ContentFragment;
import com.lanvivo.mjay.thestove.content.RecipesFragment;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;

public class SearchByNameContainerFragment extends ContainerFragment
        implements TextView.OnEditorActionListener {

    private RecipesFragment recipesFragment;
    private EditText editText;
    /**
     * Trimmed, lower-cased form of the last query sent; empty means none has been sent since
     * creation or the last reset.
     */
    private String lastRecipeName = "";

    @Override
    protected int getContainerId() {
        return R.id.search_by_name_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_by_name_container, container, false);

        editText = (EditText) v.findViewById(R.id.editText);
        editText.setOnEditorActionListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recipesFragment = new RecipesFragment();
        Bundle args = new Bundle();
        args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.search));
        recipesFragment.setArguments(args);
        recipesFragment.setUpdated(true);
        showFragment(recipesFragment);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;

        // Only the IME search action from this fragment's own EditText is consumed; other actions
        // return false, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.equals(editText)) {
            String recipeName = editText.getText().toString();
            findRecipesBy(recipeName);
            hideKeyBoard();
            handled = true;
        }

        return handled;
    }

    private void findRecipesBy(String iName) {
        String s = iName.trim();
        if (!s.isEmpty()) {
            // The check ignores case: after "Soup" was sent, typing " soup " trims and lowers to
            // "soup", matches, and skips the reload.
            if (!s.toLowerCase().equals(lastRecipeName)) {
                recipesFragment.setSource(RecipeSourceType.NAME, 0, s);
                lastRecipeName = s.toLowerCase();
            }
        } else {
            // Blank or whitespace-only input clears the shown results and the last query, and
            // warns with a toast instead of searching.
            recipesFragment.clear();
            lastRecipeName = "";
            Toast.makeText(getActivity(), "Строка поиска пуста", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is added only while getMainActivity reports navigation closed, keeping
        // its actions off the toolbar otherwise.
        if (!getMainActivity().isNavigationOpen())
            inflater.inflate(R.menu.search_by_name, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();

        if (id == R.id.action_reset) {
            editText.getText().clear();
            // Emptied here so that the same query entered again after a reset runs instead of
            // being skipped as a repeat.
            lastRecipeName = "";
            recipesFragment.clear();
        } else if (id == R.id.action_search) {
            String recipeName = editText.getText().toString();
            findRecipesBy(recipeName);
            hideKeyBoard();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


}
