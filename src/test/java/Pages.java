import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts FMNPlay through the stand-in host on a page of parameters, and acts as its user. */
final class Pages {
    private static final List<Pages> OPEN = new ArrayList<>();
    final AppletHost host;
    final FMNPlay applet;

    /** A page in the form that F6 writes, with the parameters given as name, value pairs. */
    static Path page(String... params) throws Exception {
        StringBuilder page = new StringBuilder("<APPLET code=\"FMNPlay.class\" archive=\"FMNPlay.jar\" codebase=\".\" height=580 width=500 />\n");
        for (int i = 0; i < params.length; i += 2) {
            page.append("<param name=\"").append(params[i]).append("\" VALUE=\"").append(params[i + 1]).append("\" />\n");
        }
        Path file = Files.createTempFile("page", ".html");
        Files.writeString(file, page.append("</APPLET>"));
        return file;
    }

    Pages(String... params) throws Exception {
        this(page(params));
    }

    Pages(Path page) throws Exception {
        host = new AppletHost(page);
        applet = host.applet;
        OPEN.add(this);
        // What the user sees first: the window painted once, which also sorts the pieces for clicks.
        EventQueue.invokeAndWait(() -> applet.paint(applet.getGraphics()));
    }

    static void closeAll() {
        OPEN.forEach(p -> p.host.frame.dispose());
        OPEN.clear();
    }

    Object get(String field) throws Exception {
        Field f = FMNPlay.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(applet);
    }

    void set(String field, Object v) throws Exception {
        Field f = FMNPlay.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(applet, v);
    }

    int num(String field) throws Exception {
        return ((Number) get(field)).intValue();
    }

    void key(int code, int id) throws Exception {
        EventQueue.invokeAndWait(() -> applet.dispatchEvent(
            new KeyEvent(applet, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    void key(int code) throws Exception {
        key(code, KeyEvent.KEY_PRESSED);
    }

    /** A click as the user makes it: press, release, click, with button 1 (left) or 3 (right). */
    void click(int x, int y, int button) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
            }
        });
    }

    void click(Point p, int button) throws Exception {
        click(p.x, p.y, button);
    }

    void move(Point p) throws Exception {
        EventQueue.invokeAndWait(() -> applet.dispatchEvent(
            new MouseEvent(applet, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, p.x, p.y, 0, false)));
    }

    /** Checks a box of the colour editor, as a click on it does. */
    static void check(Checkbox box) throws Exception {
        EventQueue.invokeAndWait(() -> {
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        });
    }

    void drag(int x0, int y0, int x1, int y1) throws Exception {
        EventQueue.invokeAndWait(() -> {
            applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
            applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_DRAGGED, 0, 0, x1, y1, 0, false, MouseEvent.BUTTON1));
            applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Where button i (初态 0 ... 最后 6) of the button bar lies. */
    Point button(int i) throws Exception {
        return new Point(num("width") * (2 * i + 1) / 14, num("height") + num("top") + num("buttonHeight") / 2);
    }

    /** Where row r of the formula index at the right lies: 0 [◇], 1 ←, 2 ▲, 3 on the formulas. */
    Point indexRow(int r) throws Exception {
        return new Point(num("width") - 15, num("top") + r * num("textHeight") + num("textHeight") / 2);
    }

    /** Waits, at most a minute, until the animation thread has played what the buttons started and waits again. */
    void waitIdle() throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (((Thread) get("animThread")).getState() == Thread.State.WAITING && !(Boolean) get("animating")) {
                return;
            }
        }
        throw new AssertionError("the animation did not end");
    }

    Pice piece(int index) throws Exception {
        return ((Pice[]) get("Cube"))[index];
    }

    /** The centre of face k of a piece, in the puzzle's own space. */
    Point3d centre(Pice pice, int k) throws Exception {
        int[] corners = ((int[][]) get("Facesy"))[k];
        Point3d c = new Point3d();
        for (int j : corners) {
            c.x += pice.p[j].x / 4;
            c.y += pice.p[j].y / 4;
            c.z += pice.p[j].z / 4;
        }
        return c;
    }

    /** Where a point of the puzzle's space is drawn in the applet, in the current view. */
    Point where(Point3d p) throws Exception {
        Point3d v = new Point3d();
        applet.dbh3(v, p);
        return new Point((int) applet.dbh5xx(v), (int) applet.dbh5yy(v) + num("top"));
    }

    /** Where face k of piece index is drawn. */
    Point sticker(int index, int k) throws Exception {
        return where(centre(piece(index), k));
    }

    /** Every outer sticker as "position:colour", sorted: two equal states hold the same colours in the same places. */
    String state() throws Exception {
        List<String> out = new ArrayList<>();
        for (Pice pice : (Pice[]) get("Cube")) {
            for (int k = 0; pice.sx == 1 && k < 6; k++) {
                if (pice.mian[k] != 0) {
                    Point3d c = centre(pice, k);
                    out.add(Math.round(c.x * 100) + "," + Math.round(c.y * 100) + "," + Math.round(c.z * 100) + ":" + pice.c[k]);
                }
            }
        }
        Collections.sort(out);
        return String.join(" ", out);
    }

    TextArea text() {
        return (TextArea) find(TextArea.class);
    }

    Label label() {
        return (Label) find(Label.class);
    }

    private Component find(Class<?> type) {
        for (Component c : applet.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
        }
        return null;
    }

    /** The text panel after a function key: its label, a new line and its text. */
    String panel(int fkey) throws Exception {
        key(fkey);
        return label().getText() + "\n" + text().getText();
    }

    /** The operation sequence, as F3 shows it; F2 then hides the panel again. */
    String operations() throws Exception {
        key(KeyEvent.VK_F3);
        String shown = text().getText();
        key(KeyEvent.VK_F2);
        return shown;
    }

    /** What the window shows of the applet. */
    BufferedImage screen() throws Exception {
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(() -> { });
        return new Robot().createScreenCapture(new Rectangle(applet.getLocationOnScreen(), applet.getSize()));
    }

    static Color pixel(BufferedImage shown, Point p) {
        return new Color(shown.getRGB(p.x, p.y));
    }

    /** How many pixels of a box of the image have the colour. */
    static int count(BufferedImage shown, Rectangle box, Color colour) {
        int n = 0;
        for (int x = box.x; x < box.x + box.width; x++) {
            for (int y = box.y; y < box.y + box.height; y++) {
                n += shown.getRGB(x, y) == colour.getRGB() ? 1 : 0;
            }
        }
        return n;
    }
}
