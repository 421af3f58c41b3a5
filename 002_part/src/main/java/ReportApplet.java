/*
 * Applet that loads a Jasper report object from a server URL given as a page parameter, then
 * either prints it or shows it in Swing viewer windows. init reads three applet parameters, and
 * start acts on them. The isPrint value picks the mode: "yes" or "no" expects a single
 * JasperPrint, while "UserCertificateyes" and "UserCertificateno" expect a List of JasperPrint
 * that is printed in order with prompts, or opened one window per element. Each failure path shows
 * a message dialog and returns.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportApplet extends JApplet {

	private static final long serialVersionUID = 1L;

	private URL url = null;

	/**
	 * Mode switch read from the "isPrint" parameter; start compares it against four literal
	 * values.
	 */
	private String isPrint = "";

	private final static int REPORT_WIDTH = 900;

	private final static int REPORT_HEIGTH = 700;

	private final static int REPORT_Y = 15;

	private String strUrl = "";

	/**
	 * Static, so it is shared by every instance of this applet in the same JVM; "no" means the
	 * print dialog is shown, and any other value prints without it.
	 */
	public static String defaultPrinter = "";

	/**
	 * Holds either a JasperPrint or a List of them, depending on isPrint; it is cast without a
	 * type check, so a mismatch throws and lands in the outer catch.
	 */
	Object reportObject;

	/**
	 * Only reads parameters; the loading and printing happen in start, which the applet container
	 * calls after init.
	 */
	public void init() {

		strUrl = this.getParameter("reportUrl");
		isPrint = this.getParameter("isPrint");
		defaultPrinter = this.getParameter("defaultPrinter");
	}

	public void start() {
		if (strUrl != null) {
			try {
				// The method suffix is appended to both the URL and strUrl, so the viewers built
				// below also receive the suffixed address.
				url = new URL(strUrl + "&method=toGetJasperReport");
				strUrl = strUrl + "&method=toGetJasperReport";
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙!");
				return;
			}
			if (url != null) {
				try {
					// Loads and deserializes the object the server returns for that URL.
					reportObject = JRLoader.loadObject(url);
					if (reportObject == null) {
						JOptionPane.showMessageDialog(this,
								"很抱歉，服务器应用程序忙，请稍候再打印！");
						return;
					}

					if (isPrint.equalsIgnoreCase("yes")
							|| isPrint.equalsIgnoreCase("no")) {

						// A report with zero pages is treated like a server failure rather than
						// shown empty.
						if ((((JasperPrint) reportObject).getPages()).size() >= 1) {
							if (isPrint.equalsIgnoreCase("yes")) {
								try {
									// The second printReport argument controls whether the print
									// dialog appears: true for "no", false otherwise.
									if (defaultPrinter.equals("no")) {
										JasperPrintManager.printReport(
												(JasperPrint) reportObject,
												true);
									} else {
										JasperPrintManager.printReport(
												(JasperPrint) reportObject,
												false);
									}
								} catch (Exception e) {
									JOptionPane.showMessageDialog(this,
											"很抱歉，服务器应用程序忙，请稍候再打印！");
									return;
								}
								JOptionPane.showMessageDialog(this, "打印成功！",
										"打印信息",
										JOptionPane.INFORMATION_MESSAGE);
								return;
							}

							// The final argument is the position of the report in its list; it is
							// always 0 in the single-report case.
							JRViewerSimple viewer = new JRViewerSimple(
									(JasperPrint) reportObject, isPrint,
									strUrl, 0);
							Toolkit toolKit = Toolkit.getDefaultToolkit();
							Dimension d = new Dimension(REPORT_WIDTH,
									REPORT_HEIGTH);
							viewer.setPreferredSize(d);
							final JFrame jframe = new JFrame();
							jframe.setLayout(new BorderLayout());
							jframe.add(viewer, BorderLayout.CENTER);
							jframe.pack();
							jframe.setTitle("jasperPrint");
							// Centers the frame horizontally and puts it REPORT_Y pixels from the
							// top; on a 1920-wide screen, (1920 - 900) / 2 gives x = 510.
							jframe.setBounds(
									(int) (toolKit.getScreenSize().getWidth() - REPORT_WIDTH) / 2,
									REPORT_Y, REPORT_WIDTH, REPORT_HEIGTH);
							jframe.setVisible(true);
							jframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

							// Escape closes the viewer window
							ActionListener actionListener = new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									jframe.dispose();
								}
							};
							// The binding is registered on the root pane with
							// WHEN_IN_FOCUSED_WINDOW, so Escape fires from any component that has
							// focus in the frame.
							jframe
									.getRootPane()
									.registerKeyboardAction(
											actionListener,
											"command",
											KeyStroke.getKeyStroke(
													KeyEvent.VK_ESCAPE,
													0),
											JComponent.WHEN_IN_FOCUSED_WINDOW);

							// Drops this applet's references to the shown report; the frame still
							// holds its viewer.
							viewer = null;
							url = null;
							reportObject = null;
							return;
						} else {
							JOptionPane.showMessageDialog(this,
									"很抱歉，服务器应用程序忙，请稍候再打印！");
							return;
						}
					} else {

						int choice = 0;
						// Any isPrint value other than "yes" or "no" reaches this point and
						// assumes the loaded object is a List.
						List list = (List) reportObject;
						if (list == null || list.size() < 1) {
							return;
						}
						JasperPrint jasperPrint = (JasperPrint) list.get(0);
						// The first element is printed at once; later elements each need the
						// user's confirmation, so every sheet can be loaded before it prints.
						if (isPrint.equals("UserCertificateyes")) {
							try {
								if (defaultPrinter.equals("no")) {
									JasperPrintManager.printReport(
											jasperPrint, true);
								} else {
									JasperPrintManager.printReport(
											jasperPrint, false);
								}
							} catch (Exception e) {
								JOptionPane.showMessageDialog(this,
										"很抱歉，服务器应用程序忙，请稍候再打印！");
								return;
							}

							// With a single element there is nothing more to print, so success is
							// reported right away.
							if (list.size() <= 1) {
								JOptionPane.showMessageDialog(this, "打印操作成功！",
										"打印信息",
										JOptionPane.INFORMATION_MESSAGE);
								return;
							}

							choice = JOptionPane
									.showConfirmDialog(this,
											"用户证附单即将打印，请确定是否准备好？",
											"打印信息",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE);
							// Only an explicit Yes continues; No returns, and closing the dialog
							// skips both branches and ends the method with no message.
							if (choice == JOptionPane.YES_OPTION) {
								jasperPrint = (JasperPrint) list.get(1);
								try {
									if (defaultPrinter.equals("no")) {
										JasperPrintManager.printReport(
												jasperPrint, true);
									} else {
										JasperPrintManager.printReport(
												jasperPrint, false);
									}
								} catch (Exception e) {
									JOptionPane.showMessageDialog(this,
											"很抱歉，服务器应用程序忙，请稍候再打印！");
									return;
								}
								try {
									// Elements from index 2 on each get a three-way prompt before
									// printing; any answer other than Yes stops the loop. For a
									// list of 4, elements 2 and 3 are each prompted.
									for (int j = 2; j < list.size(); j++) {
										choice = JOptionPane
												.showConfirmDialog(
														this,
														"当前附单已满，请插入下一张用户证附单",
														"打印信息",
														JOptionPane.YES_NO_CANCEL_OPTION,
														JOptionPane.INFORMATION_MESSAGE);
										if (choice == JOptionPane.YES_OPTION) {
											jasperPrint = (JasperPrint) list
													.get(j);
											try {
												if (defaultPrinter
														.equals("no")) {
													JasperPrintManager
															.printReport(
																	jasperPrint,
																	true);
												} else {
													JasperPrintManager
															.printReport(
																	jasperPrint,
																	false);
												}
											} catch (Exception e) {
												// Unlike the other catches, this one shows the
												// exception's own message.
												JOptionPane.showMessageDialog(
														this, e
																.getLocalizedMessage());
												return;
											}
										} else {
											break;
										}
									}
								} catch (Exception e) {
									JOptionPane.showMessageDialog(this,
											"很抱歉，服务器应用程序忙，请稍候再打印！");
									return;
								}
								JOptionPane.showMessageDialog(this, "打印操作成功！",
										"打印信息",
										JOptionPane.INFORMATION_MESSAGE);
								return;
							} else if (choice == JOptionPane.NO_OPTION) {
								return;
							}
						} else if (isPrint.equals("UserCertificateno")) {
							if (list.size() >= 1) {
								JasperPrint userCertificatePrint = (JasperPrint) list
										.get(0);

								JRViewerSimple viewer = new JRViewerSimple(
										userCertificatePrint, isPrint, strUrl,
										0);
								Toolkit toolKit = Toolkit.getDefaultToolkit();
								Dimension d = new Dimension(REPORT_WIDTH,
										REPORT_HEIGTH);
								viewer.setPreferredSize(d);
								final JFrame jframe = new JFrame();
								jframe.setLayout(new BorderLayout());
								jframe.add(viewer, BorderLayout.CENTER);
								jframe.pack();
								jframe.setTitle("jasperPrint");
								// This frame is only moved and keeps the size from pack, which
								// uses the viewer's preferred 900 x 700.
								jframe
										.setLocation(
												(int) (toolKit
														.getScreenSize()
														.getWidth() - REPORT_WIDTH) / 2,
												REPORT_Y);
								jframe.setVisible(true);
								jframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

								// Escape closes the viewer window
								ActionListener actionListener = new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										jframe.dispose();
									}
								};
								jframe
										.getRootPane()
										.registerKeyboardAction(
												actionListener,
												"command",
												KeyStroke
														.getKeyStroke(
																KeyEvent.VK_ESCAPE,
																0),
												JComponent.WHEN_IN_FOCUSED_WINDOW);
								if (list.size() > 1) {
									for (int j = 1; j < list.size(); j++) {

										JasperPrint userCertificateAccompanyingPrint = (JasperPrint) list
												.get(j);
										// Passing j lets each viewer know which list element it
										// displays.
										JRViewerSimple viewerSub = new JRViewerSimple(
												userCertificateAccompanyingPrint,
												isPrint, strUrl, j);
										Dimension dSub = new Dimension(
												REPORT_WIDTH, REPORT_HEIGTH);
										viewerSub.setPreferredSize(dSub);
										final JFrame jframeSub = new JFrame();
										jframeSub.setLayout(new BorderLayout());
										jframeSub.add(viewerSub,
												BorderLayout.CENTER);
										jframeSub.pack();
										jframeSub.setTitle("jasperPrint");
										// Every extra frame gets the same bounds as the main one,
										// so they open stacked on top of each other.
										jframeSub
												.setBounds(
														(int) (toolKit
																.getScreenSize()
																.getWidth() - REPORT_WIDTH) / 2,
														REPORT_Y, REPORT_WIDTH,
														REPORT_HEIGTH);
										jframeSub.setVisible(true);
										jframeSub
												.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									}
								}
								userCertificatePrint = null;
								viewer = null;
								url = null;
								reportObject = null;
								return;
							}
						}
					}
				} catch (Exception e) {
					// Catches load and cast failures from either mode and reports them as a
					// busy-server message.
					JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙，请稍候再打印！");
					return;
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙!");
		}

	}

}
