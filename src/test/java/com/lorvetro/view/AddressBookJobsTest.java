/*
 * Drives a logged-in customer's address book end to end under Robolectric. The test opens the list
 * and checks that the first row is the default. It then adds an address after a refusal for a
 * missing street, moves the default to the new address, deletes the old one, and edits the
 * remaining one to a country whose state field hides. The helpers fill and chooseCountry set the
 * add screen's fields. The helper position finds a state's index once the region spinner has
 * loaded. After each child screen finishes, the book screen is paused and resumed before its new
 * rows are read.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.model.CountryModel;
import com.lorvetro.model.RegionModel;
import com.lorvetro.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address book: list, add, set default, delete, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobsTest {

    @Test
    public void addressBookAddsSetsTheDefaultDeletesAndEdits() throws Exception {
        Activity home = TestShop.startLicensed();
        AccountJobs.login(home);
        home.findViewById(R.id.more_address).performClick();
        ActivityController<? extends Activity> bookScreen = AccountJobs.open(home);
        MyAddress book = (MyAddress) bookScreen.get();
        RecyclerView list = (RecyclerView) book.findViewById(R.id.my_address_list);
        assertEquals(View.VISIBLE, AccountJobs.row(list, 0).findViewById(R.id.default_layout).getVisibility());
        assertTrue(TestShop.isShown(book, "1 Elm Street"));
        AccountJobs.row(list, 0).findViewById(R.id.default_more_icon).performClick();
        // The default row's menu lists Edit only, with no other action offered.
        assertEquals(Arrays.asList("Edit"), AccountJobs.popupMenu(null));

        book.findViewById(R.id.add_new_address).performClick();
        AddaddressActivity add = (AddaddressActivity) AccountJobs.open(book).get();
        // The street is left empty so that the first submit is refused with the street-mandatory
        // text; the other fields are valid.
        fill(add, "5125550199", "", "Seattle", "98101", "US", "Washington");
        add.findViewById(R.id.new_address_submit).performClick();
        String noStreet = AppConstants.getTextString(add, AppConstants.streetMandatoryText);
        TestShop.waitFor("the missing street", () -> TestShop.isShown(add, noStreet));
        ((EditText) add.findViewById(R.id.new_address_streetEdit)).setText("9 Oak Road");
        add.findViewById(R.id.new_address_submit).performClick();
        TestShop.waitFor("the address added", add::isFinishing);

        // Pause then resume runs the book screen's resume path again before the new address is
        // looked for at row index 1.
        bookScreen.pause().resume();
        AccountJobs.row(list, 1);
        assertTrue(TestShop.isShown(book, "9 Oak Road"));
        AccountJobs.row(list, 1).findViewById(R.id.default_more_icon).performClick();
        AccountJobs.popupMenu("Set as default");
        // Setting the default does not happen at once, so the test polls until row 1 shows the
        // default marker. Row 0 must then have lost it.
        TestShop.waitFor("the new default", () -> AccountJobs.row(list, 1).findViewById(R.id.default_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, AccountJobs.row(list, 0).findViewById(R.id.default_layout).getVisibility());

        AccountJobs.row(list, 0).findViewById(R.id.default_more_icon).performClick();
        AccountJobs.popupMenu("Delete");
        // Deleting row 0, now the old non-default address, must leave exactly one row with no Elm
        // Street text anywhere on the screen.
        TestShop.waitFor("the old address deleted", () -> list.getAdapter().getItemCount() == 1 && !TestShop.isShown(book, "1 Elm Street"));

        AccountJobs.row(list, 0).findViewById(R.id.default_more_icon).performClick();
        AccountJobs.popupMenu("Edit");
        AddaddressActivity edit = (AddaddressActivity) AccountJobs.open(book).get();
        assertEquals("9 Oak Road", ((EditText) edit.findViewById(R.id.new_address_streetEdit)).getText().toString());
        Spinner states = (Spinner) edit.findViewById(R.id.state_spinner);
        // The edit screen fills its regions later, so the wait needs both an adapter and a
        // selected region named Washington, the state saved on add.
        TestShop.waitFor("the state of the address", () -> states.getAdapter() != null
                && "Washington".equals(((RegionModel) states.getSelectedItem()).getName()));
        ((EditText) edit.findViewById(R.id.new_address_streetEdit)).setText("11 Pine Street");
        // a country without states hides the state field and saves without one
        chooseCountry(edit, "GB");
        TestShop.waitFor("the state field hidden", () -> !states.isShown());
        edit.findViewById(R.id.new_address_submit).performClick();
        TestShop.waitFor("the address saved", edit::isFinishing);
        bookScreen.pause().resume();
        // Matches the row's whole multi-line text: street, then city, then a line of ", GB".
        TestShop.waitFor("the edited address", () -> TestShop.isShown(book, "11 Pine Street\nSeattle\n, GB"));
        assertFalse(TestShop.isShown(book, "9 Oak Road"));
    }

    /**
     * Returns the index of the RegionModel named state, or -1 while the adapter is null or when no
     * name matches. fill waits for a result above 0, so a match at index 0 is not taken as loaded.
     */
    private static int position(Spinner states, String state) {
        for (int i = 0; states.getAdapter() != null && i < states.getAdapter().getCount(); i++) {
            if (((RegionModel) states.getAdapter().getItem(i)).getName().equals(state)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the CountryModel whose id equals country. With no match the selection is unchanged.
     * The loop does not stop early, so if ids repeat, the last match wins.
     */
    private static void chooseCountry(AddaddressActivity add, String country) {
        Spinner countries = (Spinner) add.findViewById(R.id.country_spinner);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (((CountryModel) countries.getAdapter().getItem(i)).getId().equals(country)) {
                countries.setSelection(i);
            }
        }
    }

    private static void fill(AddaddressActivity add, String mobile, String street, String city, String zip,
                             String country, String state) {
        Spinner countries = (Spinner) add.findViewById(R.id.country_spinner);
        // More than one country must be present before anything is typed, so the country choice
        // below can find its id.
        TestShop.waitFor("the countries", () -> countries.getAdapter() != null && countries.getAdapter().getCount() > 1);
        ((EditText) add.findViewById(R.id.new_address_mobileEdit)).setText(mobile);
        ((EditText) add.findViewById(R.id.new_address_streetEdit)).setText(street);
        ((EditText) add.findViewById(R.id.new_address_cityEdit)).setText(city);
        ((EditText) add.findViewById(R.id.new_address_pincodeEdit)).setText(zip);
        // Choosing the country makes the state spinner reload. The next wait polls position until
        // the state appears at a positive index.
        chooseCountry(add, country);
        Spinner states = (Spinner) add.findViewById(R.id.state_spinner);
        TestShop.waitFor("the states", () -> position(states, state) > 0);
        states.setSelection(position(states, state));
        // The selection is confirmed by reading the selected RegionModel's name back, not just
        // trusted after setSelection.
        TestShop.waitFor("the state chosen", () -> ((RegionModel) states.getSelectedItem()).getName().equals(state));
    }
}
