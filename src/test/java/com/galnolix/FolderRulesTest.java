/*
 * Checks FolderManager and Utils against the app's database and preferences file. FolderManager
 * must keep folder names unique whatever their case, find a folder by its password and list
 * folders in insertion order. Utils must read back what it saved, or its defaults when nothing was
 * saved.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galnolix.dbhandler.FolderManager;
import com.galnolix.model.FolderModel;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** FolderManager's rules and Utils' saved values, which the folder jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void foldersHaveUniqueNamesAndAreFoundByPassword() {
        FolderManager folders = new FolderManager(context);
        assertTrue(folders.getAllFolder().isEmpty());
        assertFalse(folders.isFolderExist("Trip"));
        folders.addFolderDetail(new FolderModel("Trip", "1234"));
        folders.addFolderDetail(new FolderModel("Work", "5678"));
        // A second folder named Work is refused: the lookup below finds no folder for its
        // password, and only two rows remain.
        folders.addFolderDetail(new FolderModel("Work", "0000"));

        // Name lookup ignores case but needs the whole name, so a prefix does not match.
        assertTrue(folders.isFolderExist("tRIP"));
        assertFalse(folders.isFolderExist("Tri"));
        FolderModel work = folders.getFolder("5678");
        assertEquals("Work", work.getFolderName());
        // Ids follow insertion order, so Work, added second, gets 2.
        assertEquals(2, work.getFolder_id());
        assertNull(folders.getFolder("0000"));
        List<FolderModel> all = folders.getAllFolder();
        assertEquals(2, all.size());
        // The list keeps insertion order and carries each folder's password.
        assertEquals("Trip:1234", all.get(0).getFolderName() + ":" + all.get(0).getPassword());
        assertEquals("Work:5678", all.get(1).getFolderName() + ":" + all.get(1).getPassword());
        folders.closeDB();
    }

    @Test
    public void savedValuesReadBackAndUnsetOnesReadEmpty() {
        // The assertions need each test to start with no saved values, so the getters return their
        // defaults.
        assertEquals("", Utils.getFromUserDefaults(context, Constant.EMAIL));
        assertEquals(0, Utils.getIntFromUserDefaults(context, Constant.SELECTED_POSITION));
        assertNull(Utils.getCurrentFolder(context));

        Utils.saveToUserDefaults(context, Constant.EMAIL, "ada@example.org");
        Utils.saveToIntDefaults(context, Constant.SELECTED_POSITION, 3);
        Utils.setCurrentFolder(context, new FolderModel("Trip", "1234"));
        assertEquals("ada@example.org", Utils.getFromUserDefaults(context, Constant.EMAIL));
        // Saving one key leaves the others at their defaults.
        assertEquals("", Utils.getFromUserDefaults(context, Constant.FIRST_NAME));
        assertEquals(3, Utils.getIntFromUserDefaults(context, Constant.SELECTED_POSITION));
        FolderModel current = Utils.getCurrentFolder(context);
        assertEquals("Trip:1234", current.getFolderName() + ":" + current.getPassword());
    }
}
