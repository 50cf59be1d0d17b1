/*
 * These tests check, against the applet's fields and its package-visible methods, the rules that
 * the user-level jobs rely on: move parsing, how recorded turns fold together, which layers a
 * click turns, block merging, fallbacks for page parameters, and playback stepping around formula
 * calls. Pages starts each puzzle and reads its fields by reflection.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: parsing, recording, layers, blocks, page parameters and playback. */
class RulesTest {
    private static final int LEFT = MouseEvent.BUTTON1, RIGHT = MouseEvent.BUTTON3;

    @AfterEach
    void close() {
        Pages.closeAll();
    }

    @Test
    void movesAreParsedWithBracketsSectionsAndFormulaCalls() throws Exception {
        Pages p = new Pages("Formula", "{甲}R;(U;)2;&{乙}F;", "script", "{a}R;(U;F;)2;&{b}[1]';X;[5];3R;2R;");
        FMNPlay a = p.applet;
        // mianhao gives the face code whatever the layer prefix or suffix. A lowercase letter
        // gives 6 more than the capital, and a missing ';' or an unknown letter gives -1.
        assertEquals(4, a.mianhao("R;"));
        assertEquals(4, a.mianhao("2R';"));
        assertEquals(4, a.mianhao("13R2;"));
        assertEquals(10, a.mianhao("r;"));
        assertEquals(-1, a.mianhao("R'"));
        assertEquals(-1, a.mianhao("X;"));
        // hefa also checks the layer prefix: with the default three layers, 3R; and 21R; are
        // refused.
        assertTrue(a.hefa("2R;"));
        assertFalse(a.hefa("3R;"), "the third layer of three is the other face");
        assertFalse(a.hefa("21R;"));
        assertTrue(a.hefa("u';"));

        assertArrayEquals(new String[] {"R;", "U;", "F;"}, Arrays.copyOf((String[]) p.get("Formula"), 3));
        assertEquals(2, p.num("FormulaNum"));
        // Each FormulaKH row holds the first move, one past the last move and the repeat count, so
        // (U;)2; at index 1 gives {1, 2, 2}. FormulaBS row i holds where formula i ends and the
        // number of brackets counted so far; for example, R;(U;)2; gives {2, 1}.
        assertArrayEquals(new int[][] {{0, 0}, {2, 1}, {3, 1}}, Arrays.copyOf((int[][]) p.get("FormulaBS"), 3));
        assertArrayEquals(new int[] {1, 2, 2}, Arrays.copyOf(((int[][]) p.get("FormulaKH"))[0], 3));
        assertArrayEquals(new String[] {"甲", "乙"}, Arrays.copyOf((String[]) p.get("Fshuoming"), 2));

        // 3R;, which hefa refuses, is dropped as well, leaving R;U;F;[1]';2R;.
        assertEquals(5, p.num("MoveNum"), "X; and [5]; are dropped");
        assertArrayEquals(new String[] {"R;", "U;", "F;", "[1]';", "2R;"}, Arrays.copyOf((String[]) p.get("Moves"), 5));
        assertArrayEquals(new int[] {1, 3, 2}, Arrays.copyOf(((int[][]) p.get("MoveKH"))[0], 3));
        // MoveBS uses the same form: section a ends at 3 with one bracket, and section b ends at 5
        // with no further bracket.
        assertArrayEquals(new int[][] {{0, 0}, {3, 1}, {5, 1}}, Arrays.copyOf((int[][]) p.get("MoveBS"), 3));
        assertArrayEquals(new String[] {"a", "b"}, Arrays.copyOf((String[]) p.get("Mshuoming"), 2));
    }

    /** The operation sequence after turns given as face codes (6 and up: reversed) on layers z0 to z1. */
    private static String record(Pages p, int z0, int z1, int... codes) throws Exception {
        // A null Mtext starts the record empty. zhuanceng0 and zhuanceng1 bound the layers that
        // MoveToText writes as the prefix.
        p.set("Mtext", null);
        p.set("zhuanceng0", z0);
        p.set("zhuanceng1", z1);
        for (int code : codes) {
            p.applet.MoveToText(code);
        }
        return (String) p.get("Mtext");
    }

    @Test
    void recordedTurnsAreSimplified() throws Exception {
        Pages p = new Pages();
        // A code joins the entry before it when both face and layers match: R twice gives R2;, R
        // followed by its reverse cancels, and three R give R';.
        assertEquals("R2;", record(p, 0, 1, 4, 4));
        assertEquals("", record(p, 0, 1, 4, 10));
        assertEquals("R';", record(p, 0, 1, 4, 4, 4));
        assertEquals("R;", record(p, 0, 1, 10, 10, 10));
        // R and R' cancel, so the last R follows U; as a new entry.
        assertEquals("U;R;", record(p, 0, 1, 0, 4, 10, 4));
        // Layers 1 to 2 are written as the single layer 2, and layers 0 to 3 as 13.
        assertEquals("2R2;", record(p, 1, 2, 4, 4));
        assertEquals("13R';", record(p, 0, 3, 10));
        assertEquals("r2;", record(p, 0, 1, 16, 16));
        record(p, 0, 1, 4);
        p.set("zhuanceng1", 2);
        p.applet.MoveToText(4);
        // R; on layer 1 and R on layers 1 to 2 have different prefixes, so both entries stay.
        assertEquals("R;12R;", p.get("Mtext"), "other layers are not joined");
        p.set("Mtext", "R;");
        // The second argument 1 calls the formula forward, and 0 calls it reversed.
        p.applet.MoveToText(1, 1);
        p.applet.MoveToText(1, 0);
        assertEquals("R;", p.get("Mtext"), "[1]; then [1]'; cancel");
        p.applet.MoveToText("R';");
        assertEquals("", p.get("Mtext"));
    }

    @Test
    void aClickTurnsTheLayersUpToTheClickedOneOrWithShiftOnlyIt() throws Exception {
        String[] size = {"MFlength", "4", "MFwidth", "4", "MFheight", "4"};
        String[][] expected = {{"F;", "F;"}, {"13R;", "3R;"}, {"12R;", "2R;"}, {"F;", "F;"}};
        for (int piece = 0; piece < 4; piece++) {
            for (int shift = 0; shift < 2; shift++) {
                Pages p = new Pages(size);
                // When shift is 0, the release makes sure that Shift is not held.
                p.key(KeyEvent.VK_SHIFT, shift == 1 ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED);
                p.click(p.sticker(piece, 1), RIGHT);
                p.key(KeyEvent.VK_SHIFT, KeyEvent.KEY_RELEASED);
                String done = p.operations();
                // Without Shift, a click turns the layers up to the clicked one (13R;); with
                // Shift, it turns that layer only (3R;). The end pieces give F; either way.
                assertEquals(expected[piece][shift], done, "piece " + piece + " shift " + shift);
                String[] scrambled = Arrays.copyOf(size, 8);
                scrambled[6] = "initScript";
                scrambled[7] = done;
                assertEquals(new Pages(scrambled).state(), p.state());
                // Closing inside the loop keeps the eight puzzles and their comparison pages from
                // staying open.
                Pages.closeAll();
            }
        }
        Pages p = new Pages();
        p.click(5, p.num("top") + 5, RIGHT);
        assertEquals("", p.operations(), "a click beside the puzzle turns nothing");
    }

    @Test
    void aMergeOverABlockIsRefusedAndABindPastTheEdgeLeftOut() throws Exception {
        Pages p = new Pages("coloredit", "Y", "bind", "111221;");
        p.key(KeyEvent.VK_F10);
        // Piece 8 and piece 0 would span the block from bind 111221;, so the merge is refused and
        // every selection flag returns to 0.
        p.click(p.sticker(8, 0), LEFT);
        p.click(p.sticker(0, 0), LEFT);
        assertEquals(1, p.piece(8).xgs, "the box holds a block: no merge");
        assertEquals(2, p.piece(0).xgs);
        assertEquals(0, p.piece(8).gl + p.piece(0).gl + p.num("dianjiflag"));
        // 331211; starts at 3,3 with width 2, which runs past the third layer, so this block is
        // left out and the puzzle matches the default.
        assertEquals(new Pages().state(), new Pages("bind", "331211;").state());
    }

    @Test
    void pageParametersAreReadWithTheirFallbacks() throws Exception {
        Pages p = new Pages("MFlength", "25", "MFwidth", "x5", "MFheight", "1", "colors", "ff8000", "bgcolor", "102030", "FaceU", "0a");
        // The values 25 and 1 fall back to 3, and x5 is read as 5.
        assertEquals(3, p.num("MFlength"));
        assertEquals(5, p.num("MFwidth"));
        assertEquals(3, p.num("MFheight"));
        assertArrayEquals(new int[] {255, 128, 0}, ((int[][]) p.get("colors"))[0]);
        assertEquals(new Color(16, 32, 48), p.get("bgColor"));
        assertEquals(0, p.piece(0).c[0]);
        // FaceU 0a gives the first two stickers 0 and 10, and the third keeps 1.
        assertEquals(10, p.piece(1).c[0]);
        assertEquals(1, p.piece(2).c[0]);
        // A five-digit bgcolor falls back to (240, 220, 255).
        assertEquals(new Color(240, 220, 255), new Pages("bgcolor", "10203").get("bgColor"));
        double[] x = (double[]) new Pages("MFfengex", "1,2.5,1;").get("Xfenge");
        assertEquals(2.5, (x[2] - x[1]) / (x[1] - x[0]), 1e-9);
        assertEquals(1, (x[3] - x[2]) / (x[1] - x[0]), 1e-9);
    }

    private static void press(Pages p, int... buttons) throws Exception {
        for (int button : buttons) {
            p.click(p.button(button), LEFT);
            p.waitIdle();
        }
    }

    @Test
    void playbackKeepsItsPlaceAroundFormulaCalls() throws Exception {
        String formulas = "R;U;R';U';&L;";
        Pages p = new Pages("Formula", formulas, "script", "F;[1];R;");
        // F;, the four moves of [1] and R; make six steps. Two steps back leave F;R;U;R';.
        press(p, 5, 5, 5, 5, 5, 5, 1, 1);
        assertEquals(new Pages("initScript", "F;R;U;R';").state(), p.state(), "steps back just after a call's last move");

        p = new Pages("Formula", formulas, "script", "F;[1];");
        // The sequence is played to the end, one step back undoes U';, and one step forward redoes
        // it.
        press(p, 4, 1, 5);
        assertEquals(new Pages("initScript", "F;R;U;R';U';").state(), p.state(), "turned forward at a call's end");
        press(p, 2, 6);
        assertEquals(new Pages("initScript", "F;R;U;R';U';").state(), p.state(), "played again after playing back");

        p = new Pages("Formula", formulas, "script", "F;[1]';R;");
        // [1]'; begins with U;, so two steps forward make F;U;, and two steps back return to
        // solved.
        press(p, 5, 5, 1, 1);
        assertEquals(new Pages().state(), p.state(), "back out of a reversed call before its first move");
    }
}
