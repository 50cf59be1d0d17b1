/*
 * Each test starts FMNPlay through Pages, which writes the given name, value pairs into a
 * temporary page and opens that page in AppletHost. Pages then acts as the user by sending mouse
 * and key events on the event thread and waiting for each one to be handled. Results are read back
 * in three ways: private fields by reflection, the text panel that a function key fills, and
 * screen captures. A puzzle state is checked by comparing its Pages.state() string with a fresh
 * puzzle given the expected moves as initScript, so no test needs to know where sticker colours
 * end up.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job of the scope, each started as its user starts it: a page, the host, mouse and keys. */
class JobsTest {
    /**
     * These are the buttons passed to Pages.click. In these tests a right click on a sticker
     * records a turn such as R;, and a left click records its reverse, so two left clicks undo
     * R2;.
     */
    private static final int LEFT = MouseEvent.BUTTON1, RIGHT = MouseEvent.BUTTON3;

    /**
     * Pages keeps every page it opens, including the comparison pages built inside assertions, and
     * all of their frames are disposed here.
     */
    @AfterEach
    void close() {
        Pages.closeAll();
    }

    /**
     * Button indexes run from 0 to 6 across the bar, and Pages.button clicks the centre of one
     * seventh of the width; for example, width 500 and button 5 give x = 500 * 11 / 14 = 392.
     */
    private static void press(Pages p, int button) throws Exception {
        p.click(p.button(button), LEFT);
        // Without this wait, the next read of the state would race the animation thread.
        p.waitIdle();
    }

    /** A point a little off the centre of face k of a piece, away from its face mark. */
    private static Point offCentre(Pages p, int index, int k) throws Exception {
        // The face centre is the mean of its four Facesy corners, and the sample is taken halfway
        // from the centre to the face's first corner; for example, centre (0, 0, 1) and corner (1,
        // 1, 1) give (0.5, 0.5, 1).
        Point3d c = p.centre(p.piece(index), k), corner = p.piece(index).p[((int[][]) p.get("Facesy"))[k][0]];
        Point3d at = new Point3d();
        at.x = (c.x + corner.x) / 2;
        at.y = (c.y + corner.y) / 2;
        at.z = (c.z + corner.z) / 2;
        return p.where(at);
    }

    @Test
    void loadAndShow() throws Exception {
        // Three column weights, MFwidth 2 and MFheight 4 give 24 pieces. bind 111211; joins piece
        // 0 with its neighbour along x.
        Pages p = new Pages("MFfengex", "1,2,1;", "MFwidth", "2", "MFheight", "4", "bind", "111211;",
            "colors", "1414140000ff", "diraction", "Y", "Formula", "R;U;&F;", "butbgcolor", "ff8000");
        assertEquals(3 * 2 * 4, p.num("zongkuaishu"));
        double[] x = (double[]) p.get("Xfenge");
        // With weights 1,2,1 the middle column is twice the width of the first: cuts at 0, 1, 3, 4
        // give (3 - 1) / (1 - 0) = 2.
        assertEquals(2, (x[2] - x[1]) / (x[1] - x[0]), 1e-9);
        // Piece 0 now spans two columns, and piece 1 is hidden inside it with sx 0, so state()
        // skips piece 1.
        assertEquals(2, p.piece(0).xgs);
        assertEquals(0, p.piece(1).sx);

        BufferedImage shown = p.screen();
        int width = p.num("width"), top = p.num("top"), th = p.num("textHeight"), bottom = p.num("height") + top;
        assertTrue(Pages.count(shown, new Rectangle(0, 0, width, 2 * th), Color.BLACK) > 20, "the title");
        // The sample point sits off the centre because sticker() returns the centre, where the
        // face mark is drawn.
        Color sticker = Pages.pixel(shown, offCentre(p, 2, 0)), mark = Pages.pixel(shown, p.sticker(2, 0));
        assertTrue(sticker.getBlue() > 150 && sticker.getRed() < 100 && sticker.getGreen() < 100, "colour 1 is 0000ff: " + sticker);
        assertTrue(mark.getRed() > 150 && mark.getGreen() > 150 && mark.getBlue() < 100, "the face mark: " + mark);
        Rectangle index = new Rectangle(width - 30, top + 2 * th, 30, 3 * th);
        // This region is compared with the background colour sampled at the top right. Fewer
        // matching pixels than the region holds means something is drawn there.
        assertTrue(Pages.count(shown, index, Pages.pixel(shown, new Point(width - 2, top + 2))) < index.width * index.height, "the formula index");
        assertEquals(new Color(0xff8000), Pages.pixel(shown, new Point(3, bottom + 3)), "the button bar");
    }

    @Test
    void turnTheView() throws Exception {
        Pages p = new Pages();
        BufferedImage before = p.screen();
        Point r = p.sticker(14, 4);
        p.drag(200, 300, 170, 300);
        assertNotEquals(r, p.sticker(14, 4));
        BufferedImage after = p.screen();
        int changed = 0;
        // Every second pixel in each direction is compared, a quarter of the image, and more than
        // 1000 changed pixels count as a redraw.
        for (int y = 0; y < after.getHeight(); y += 2) {
            for (int x = 0; x < after.getWidth(); x += 2) {
                changed += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 1000, "redrawn turned");
        // After the view has turned, the same face still records R;, so the face letters follow
        // the puzzle and not the view.
        p.click(p.sticker(14, 4), RIGHT);
        assertEquals("R;", p.operations(), "the face letters stay");
    }

    @Test
    void turnLayersByClicking() throws Exception {
        Pages p = new Pages();
        Point r = p.sticker(14, 4);
        long start = System.nanoTime();
        // click() returns only after the handler has ended, so more than 150 ms here shows that
        // the turn animates inside the handler.
        p.click(r, RIGHT);
        assertTrue(System.nanoTime() - start > 150_000_000L, "animated in frames");
        assertEquals("R;", p.operations());
        p.click(r, RIGHT);
        assertEquals("R2;", p.operations());
        p.click(r, LEFT);
        p.click(r, LEFT);
        assertEquals("", p.operations());
        assertEquals(new Pages().state(), p.state());

        // Holding Shift during the click turns only the second layer, which is recorded with its
        // layer prefix as 2R;.
        p.key(KeyEvent.VK_SHIFT);
        p.click(p.sticker(1, 1), RIGHT);
        p.key(KeyEvent.VK_SHIFT, KeyEvent.KEY_RELEASED);
        assertEquals("2R;", p.operations());
        assertEquals(new Pages("initScript", "2R;").state(), p.state());

        Pages q = new Pages();
        // Alt with this click records the lowercase turn u;. After it, the face that recorded R;
        // records F;.
        q.key(KeyEvent.VK_ALT);
        q.click(q.sticker(4, 0), RIGHT);
        q.key(KeyEvent.VK_ALT, KeyEvent.KEY_RELEASED);
        assertEquals("u;", q.operations());
        q.click(q.sticker(14, 4), RIGHT);
        assertEquals("u;F;", q.operations(), "the face that was R is now F");
    }

    @Test
    void playAScript() throws Exception {
        Pages p = new Pages("Formula", "R;U;R';U';", "script", "{打乱}F;(R;U;)2;&{公式}[1];", "hlcolor", "00ff00");
        String start = p.state();
        for (int i = 0; i < 3; i++) {
            // Each press of button 5 plays one move, and the bracket is unrolled, so three presses
            // give F;R;U;.
            press(p, 5);
        }
        BufferedImage shown = p.screen();
        int width = p.num("width"), th = p.num("textHeight"), line = p.num("height") + p.num("top") + th - 5;
        assertTrue(Pages.count(shown, new Rectangle(0, 2 * th, width, th), Color.GREEN) > 0, "the description");
        assertTrue(Pages.count(shown, new Rectangle(0, line, width, th), Color.GREEN) > 0, "the current move");
        assertEquals(new Pages("initScript", "F;R;U;").state(), p.state());
        press(p, 1);
        assertEquals(new Pages("initScript", "F;R;").state(), p.state());
        // This is F;, then (R;U;)2; unrolled, then the four moves of formula 1.
        String end = new Pages("initScript", "F;R;U;R;U;R;U;R';U';").state();
        press(p, 4);
        assertEquals(end, p.state());
        press(p, 2);
        assertEquals(start, p.state());
        press(p, 6);
        assertEquals(end, p.state());
        press(p, 0);
        assertEquals(start, p.state());

        p.click(p.button(4), LEFT);
        // Button 3 has to arrive while button 4 is still playing. This loop waits, for at most 10
        // seconds, until animating turns true, without waiting for the end.
        for (long until = System.currentTimeMillis() + 10000; !(Boolean) p.get("animating") && System.currentTimeMillis() < until; ) {
            Thread.sleep(5);
        }
        press(p, 3);
        assertTrue(p.num("MoveIndex") < p.num("MoveNum"), "停止 stops before the end");

        // Hovering over a button shows its name in the host's status label through showStatus.
        p.move(p.button(4));
        assertEquals("连续演示", p.host.status.getText());

        // Three calls written back to back without ';' still expand to three U;.
        Pages calls = new Pages("Formula", "U;", "script", "[1][1][1]R;");
        press(calls, 6);
        assertEquals(new Pages("initScript", "U;U;U;R;").state(), calls.state(), "calls written without ';'");
    }

    @Test
    void formulas() throws Exception {
        // Index rows are 0 [◇], 1 ←, 2 ▲, and the formulas from row 3 on. A right click on a
        // formula calls it forward, and a left click calls it reversed, recorded as [2]';.
        Pages p = new Pages("Formula", "R;U;R';U';&U;");
        p.click(p.indexRow(3), RIGHT);
        assertEquals("[1];", p.operations());
        assertEquals(new Pages("initScript", "R;U;R';U';").state(), p.state());
        p.click(p.indexRow(4), LEFT);
        assertEquals("[1];[2]';", p.operations());

        // The turn made between two clicks on row 0 becomes the new formula [3], holding R;, so
        // FormulaNum goes from 2 to 3.
        p.click(p.indexRow(0), LEFT);
        p.click(p.sticker(14, 4), RIGHT);
        p.click(p.indexRow(0), LEFT);
        assertEquals(3, p.num("FormulaNum"));
        p.click(p.indexRow(5), RIGHT);
        assertEquals("[1];[2]';R;[3];", p.operations());
        p.click(p.indexRow(1), LEFT);
        assertEquals("[1];[2]';R;[3];R';", p.operations());
        assertEquals(new Pages("initScript", "R;U;R';U';U';R;R;R';").state(), p.state());

        Pages q = new Pages("Formula", "R;&".repeat(62));
        int lines = q.num("lines");
        // After this click below the shown rows, row 3 calls formula lines + 1. The click on ▲
        // then brings formula 1 back to row 3.
        q.click(q.indexRow(lines + 3), LEFT);
        q.click(q.indexRow(3), RIGHT);
        q.click(q.indexRow(2), LEFT);
        q.click(q.indexRow(3), RIGHT);
        assertEquals("[" + (lines + 1) + "];[1];", q.operations(), "the second page starts with formula " + (lines + 1));
    }

    @Test
    void initialSequence() throws Exception {
        String solved = new Pages().state();
        Pages p = new Pages("initScript", "R;(U;F';)2;2L;");
        Pages played = new Pages("script", "R;U;F';U;F';2L;");
        press(played, 6);
        assertEquals(played.state(), p.state());
        // F4 shows the sequence as it was written, with its brackets kept.
        assertEquals("初始化序列\nR;(U;F';)2;2L;", p.panel(KeyEvent.VK_F4));
        press(p, 4);
        assertEquals(solved, p.state());
        Pages spaced = new Pages("Formula", "U;", "initScript", "R; & [1][1][1]2L; ");
        assertEquals(new Pages("initScript", "R;U;U;U;2L;").state(), spaced.state(), "spaces at the end, calls without ';'");
    }

    @Test
    void randomScramble() throws Exception {
        Pages p = new Pages("Random", "Y");
        // The second line of the F4 panel holds the moves that Random made, and replaying them
        // must give the same state.
        String moves = p.panel(KeyEvent.VK_F4).split("\n")[1];
        assertNotEquals(new Pages().state(), p.state());
        assertEquals(new Pages("initScript", moves).state(), p.state());
    }

    @Test
    void textPanelKeys() throws Exception {
        String[] params = {"MFlength", "3", "Formula", "R;U;", "initScript", "U;", "FaceU", "111111111", "bind", "111211;"};
        Pages p = new Pages(params);
        p.click(p.sticker(14, 4), RIGHT);
        String help = p.panel(KeyEvent.VK_F1);
        assertTrue(help.startsWith("帮助文件\n") && help.contains("F8---"), help);
        p.key(KeyEvent.VK_F2);
        // Hidden here means the text area has been moved down to the applet's lower edge.
        assertEquals(p.applet.getHeight(), p.text().getY(), "F2 hides the panel");
        assertEquals("操作过程序列\nR;", p.panel(KeyEvent.VK_F3));
        assertEquals("初始化序列\nU;", p.panel(KeyEvent.VK_F4));
        String forum = p.panel(KeyEvent.VK_F5);
        // The right click made earlier appears in this code as the script parameter R;.
        assertTrue(forum.startsWith("魔方吧Discuz代码\n[FMNjava=450,400]\n[param=MFlength]3[/param]\n[param=Formula]R;U;[/param]\n"), forum);
        assertTrue(forum.endsWith("[param=bind]111211;[/param]\n[param=FaceU]111111111[/param]\n"
            + "[param=initScript]U;[/param]\n[param=script]R;[/param]\n[/FMNjava]\n"), forum);
        String html = p.panel(KeyEvent.VK_F6);
        assertTrue(html.startsWith("网页html代码\n"), html);
        Path page = Files.createTempFile("f6", ".html");
        // The label line is dropped, so the file holds only the page code, which AppletHost then
        // starts again.
        Files.writeString(page, html.substring(html.indexOf('\n') + 1));
        Pages again = new Pages(page);
        press(again, 6);
        assertEquals(p.state(), again.state(), "the page code starts the same puzzle and script");
        assertEquals("其他参数\nMFlength=3;\nFaceU=111111111;\n", p.panel(KeyEvent.VK_F7));
        p.key(KeyEvent.VK_F8);
        assertEquals(new Pages(params).state(), p.state());
        assertEquals("", p.operations());
    }

    @Test
    void colourEditing() throws Exception {
        Pages p = new Pages("coloredit", "Y");
        p.key(KeyEvent.VK_F9);
        Panel palette = (Panel) p.get("colorpl");
        assertTrue(palette.isShowing() && palette.getComponent(15).getWidth() > 0, "the 16 colours");
        Checkbox[] colours = (Checkbox[]) p.get("colorbox");
        // With tczm checked, the click sets the whole face to the chosen colour, so FaceU becomes
        // all 3.
        Pages.check((Checkbox) p.get("tczm"));
        Pages.check(colours[3]);
        p.click(p.sticker(4, 0), RIGHT);
        // With tcdk checked, only the clicked sticker changes, so FaceR starts with 6 and keeps 5
        // elsewhere.
        Pages.check((Checkbox) p.get("tcdk"));
        Pages.check(colours[6]);
        p.click(p.sticker(2, 4), RIGHT);
        String other = p.panel(KeyEvent.VK_F7);
        assertTrue(other.contains("FaceU=333333333;\n") && other.contains("FaceR=655555555;\n"), other);
        Pages.check((Checkbox) p.get("tcqb"));
        Pages.check(colours[0]);
        p.click(p.sticker(2, 4), RIGHT);
        assertTrue(p.panel(KeyEvent.VK_F5).contains("[param=FaceF]000000000[/param]"));
    }

    @Test
    void bindEditing() throws Exception {
        Pages p = new Pages("coloredit", "Y");
        // In F10 mode, a click on piece 0 and then a click on piece 4 join them into a two-by-two
        // block.
        p.key(KeyEvent.VK_F10);
        p.click(p.sticker(0, 0), LEFT);
        p.click(p.sticker(4, 0), LEFT);
        assertEquals(2, p.piece(0).xgs);
        assertEquals(2, p.piece(0).ygs);
        assertEquals("捆绑信息参数\n111221;", p.panel(KeyEvent.VK_F3));
        p.key(KeyEvent.VK_F2);
        p.key(KeyEvent.VK_F8);
        // F8 restarts from the page parameters. Because the block survived F2, it matches a page
        // with bind 111221;.
        assertEquals(new Pages("bind", "111221;").state(), p.state(), "F2 keeps the block");
        p.key(KeyEvent.VK_F10);
        p.click(p.sticker(0, 0), LEFT);
        assertEquals(new Pages().state(), p.state(), "a click splits the block");
    }
}
