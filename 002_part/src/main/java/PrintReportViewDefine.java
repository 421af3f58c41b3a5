/*
 * Variant of the JasperReports viewer whose print button prints either the report on screen or a
 * freshly downloaded one, controlled by the reload and defaultPrinter values passed in from the
 * applet. The constructor removes the save button, doubles the print button's width, replaces its
 * listeners with one that calls printReport, and maps Enter and arrow keys on that button to
 * printing, paging and zoom. Unlike JRViewerSimple, the window stays open after printing, and when
 * reload is "yes" each click downloads the report again.
 */
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;

public class PrintReportViewDefine extends JRViewer {
	private JasperPrint printReport;
	private URL url;
	/**
	 * The report printed by the last click: either the downloaded copy or the one on screen.
	 */
	private JasperPrint jasperPrint;
	private String isprint;
	private String strurl;
	private String reload;
	private String defaultprinter;
	private int index;

	public PrintReportViewDefine(JasperPrint jasperPrint, String isPrint,
			String strURL, String defaultPrinter, String reLoad, int num) {
		super(jasperPrint);
		this.printReport = jasperPrint;
		this.isprint = isPrint;
		this.strurl = strURL;
		this.reload = reLoad;
		this.index = num;
		this.defaultprinter = defaultPrinter;
		tlbToolBar.remove(btnSave); // 这一行是干掉原来的“保存”按钮
		Rectangle rect = btnPrint.getBounds();
		double width = rect.getWidth();
		double x = rect.getX();
		double y = rect.getY();
		double height = rect.getHeight();
		rect.setRect(x, y, width + width, height);
		btnPrint.setBounds(rect); // 这一行是修改“打印”按钮的宽度,让按钮的内容完全显示
		// Removing every existing listener stops the viewer's built-in print action from running
		// alongside the handler added below.
		ActionListener[] ls = btnPrint.getActionListeners();
		for (int i = 0; i < ls.length; i++) {
			btnPrint.removeActionListener(ls[i]);
		}
		btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printReport(printReport, isprint, strurl, index,
						defaultprinter, reload);
			}
		});
		btnPrint.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER: // Enter
					btnPrint.doClick();
					break;
				case KeyEvent.VK_LEFT: // ←
					btnPrevious.doClick();
					break;
				case KeyEvent.VK_UP: // ↑
					btnZoomIn.doClick();
					break;
				case KeyEvent.VK_RIGHT: // →
					btnNext.doClick();
					break;
				case KeyEvent.VK_DOWN: // ↓
					btnZoomOut.doClick();
					break;
				default:
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
	}

	/**
	 * 根据重新取得报表标记和默认打印机标记打印报表
	 */
	private void printReport(JasperPrint printReport, String isPrint,
			String strURL, int index, String defaultPrinter, String reload) {
		try {
			// When reload is "yes", every click downloads again after swapping isPrint=no for
			// isPrint=yes in the URL; otherwise the report already on screen is printed.
			if ("yes".equals(reload)) {
				strURL = strURL.replace("isPrint=no", "isPrint=yes");
				url = new URL(strURL);
				jasperPrint = (JasperPrint) JRLoader.loadObject(url);
			} else {
				jasperPrint = printReport;
			}
			// Only "yes" prints silently to the default printer; any other value, including null,
			// shows the print dialog.
			if ("yes".equals(defaultPrinter)) {
				JasperPrintManager.printReport(jasperPrint, false);
			} else {
				JasperPrintManager.printReport(jasperPrint, true);
			}
			// 打印成功
			JOptionPane.showMessageDialog(this, "打印成功！", "打印信息",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			// Every exception is reduced to this one message, whether from a bad URL, a failed
			// download or a response that is not a JasperPrint.
			JOptionPane.showMessageDialog(this, "很抱歉，服务器应用程序忙，请稍候再打印！");
		}
	}
}
