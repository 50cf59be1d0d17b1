/*
 * Stand-in for the applet host (a browser's Java plug-in), which does not run on these machines.
 * It reads a page, starts FMNPlay from its <applet> tag and <param> tags in a window, as such a
 * host does, and does nothing more. Start: java -cp target/FMNPlay.jar stubs/AppletHost.java PAGE
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Frame frame = new Frame("FMNPlay");
    final Label status = new Label();
    final FMNPlay applet = new FMNPlay();
    final URL base;

    public static void main(String[] args) throws Exception {
        new AppletHost(Path.of(args[0]));
    }

    AppletHost(Path page) throws Exception {
        String html = Files.readString(page);
        Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>").matcher(html);
        if (!tag.find()) throw new IOException("no <applet> tag in " + page);
        Matcher param = Pattern.compile("(?is)<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"").matcher(html);
        while (param.find()) {
            params.put(param.group(1), param.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        base = page.toAbsolutePath().getParent().toUri().toURL();
        int width = size(tag.group(1), "width"), height = size(tag.group(1), "height");
        // On the event thread, so that no paint reaches the applet before its init() has ended.
        EventQueue.invokeAndWait(() -> start(width, height));
    }

    private void start(int width, int height) {
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(width, height));
        frame.add(applet, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        applet.init();
        frame.validate();
        applet.start();
        applet.requestFocus();
    }

    private static int size(String attributes, String name) {
        Matcher m = Pattern.compile("(?i)\\b" + name + "\\s*=\\s*\"?(\\d+)").matcher(attributes);
        return m.find() ? Integer.parseInt(m.group(1)) : 400;
    }

    @Override public boolean isActive() { return true; }
    @Override public URL getDocumentBase() { return base; }
    @Override public URL getCodeBase() { return base; }
    @Override public String getParameter(String name) { return params.get(name); }
    @Override public AppletContext getAppletContext() { return this; }
    @Override public void appletResize(int width, int height) { }
    @Override public void showStatus(String text) { status.setText(text); }
    /**
     * This stub returns null, unlike a browser host, which returns an AudioClip for the URL.
     */
    @Override public AudioClip getAudioClip(URL url) { return null; }
    /**
     * This stub returns null, whereas a browser host returns an Image to be painted.
     */
    @Override public Image getImage(URL url) { return null; }
    @Override public Applet getApplet(String name) { return null; }
    /**
     * This stub returns an empty enumeration, whereas a browser host lists the applets on the
     * page.
     */
    @Override public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    @Override public void showDocument(URL url) { }
    @Override public void showDocument(URL url, String target) { }
    @Override public void setStream(String key, InputStream stream) { }
    @Override public InputStream getStream(String key) { return null; }
    @Override public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
