package ru.bellato.snake;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void startLeadsToCharacterSelect() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.start).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SelectCharacterActivity.class.getName(), next.getComponent().getClassName());
    }
}
