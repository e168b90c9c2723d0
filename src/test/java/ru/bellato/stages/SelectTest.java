/*
 * Drives the libGDX gender and level select stages through GdxHarness. The gender test checks that
 * each pick is stored before level select follows. The level test sets total earnings to several
 * values and rebuilds level select for each. It then reads which level buttons are visible and
 * which locked stubs show their requirement. Finally it picks the fourth level and checks the
 * stored level, the ad count and the game stage's border colour.
 */
package ru.bellato.stages;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.actors.LevelStub;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class SelectTest {
    private static final String GREEN = " / EARN $1000 OR MORE TO PLAY";
    private static final String COBRA = " / EARN $5000 OR MORE TO PLAY";

    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
    }

    @Test
    public void genderPickIsStoredThenLevelSelectFollows() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        for (int gender : new int[] {Prefs.GENDER_FEMALE, Prefs.GENDER_MALE}) {
            gdx.go(GdxGame.STAGE_GENDER);
            // male, then female
            gdx.tap(gdx.findAll(StickyButton.class).get(gender));
            gdx.waitForStage(GdxGame.STAGE_LEVEL);
            assertEquals(gender, (int) gdx.on(Prefs::getGender));
        }
    }

    @Test
    public void levelsOpenAtTheirEarningsAndAPickStartsThatLevel() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        String[] names = {"mamba", "halloween", "green", "cobra"};
        // The thresholds are inclusive: green opens at 1000 and cobra at 5000, while 999 and 4999
        // keep them locked.
        Object[][] cases = {
            {999, " mamba halloween" + GREEN + COBRA},
            {1000, " mamba halloween green" + COBRA},
            {4999, " mamba halloween green" + COBRA},
            {5000, " mamba halloween green cobra"},
        };
        for (Object[] c : cases) {
            // Adds the difference needed to reach exactly c[0]: from 0 it adds 999, and then 1
            // more for 1000.
            gdx.on(() -> { Prefs.addEarned((int) c[0] - Prefs.getEarned()); return null; });
            gdx.go(GdxGame.STAGE_LEVEL);
            // Visibility is read only once the root has no running actions.
            gdx.waitFor("the buttons", () -> !gdx.stage().getRoot().hasActions());
            assertEquals("MONEY EARNED: $" + c[0] + c[1], gdx.on(() -> {
                String seen = gdx.find(Label.class).getText().toString();
                List<StickyButton> buttons = gdx.findAll(StickyButton.class);
                for (int i = 0; i < names.length; i++) {
                    seen += buttons.get(i).isVisible() ? " " + names[i] : "";
                }
                for (LevelStub stub : gdx.findAll(LevelStub.class)) {
                    seen += stub.isVisible() ? " / " + ((Label) stub.getChild(1)).getText() : "";
                }
                return seen;
            }));
        }
        gdx.tap(gdx.findAll(StickyButton.class).get(3));
        gdx.waitForStage(GdxGame.STAGE_GAME);
        // One ad for each level select built; the cobra's borders.
        Foreground fg = GdxHarness.get(gdx.game, "foreground");
        // The fourth button stores level 2. The loop built level select four times, so 4 ads are
        // expected. The colour matches scene 4 at level 2 in RulesTest.
        assertEquals("2 ads 4 178,149,133", gdx.on(() -> Prefs.getLevel() + " ads " + gdx.ads + " "
                + GdxHarness.rgb(fg.getActors().get(0).getColor())));
    }
}
