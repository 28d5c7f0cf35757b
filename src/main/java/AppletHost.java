import javax.swing.JFrame;

/**
 * Does an applet host's part for DefenderPlus, since no browser plug-in runs it: a window gives the
 * applet its 400x396 area and calls init() and then start(). Closing the window ends the program.
 */
final class AppletHost {

	public static void main(String[] args) {
		DefenderPlus applet = new DefenderPlus();
		JFrame frame = new JFrame("DefenderPlus");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
	}
}
