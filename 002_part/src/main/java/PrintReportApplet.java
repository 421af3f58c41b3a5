/*
 * Applet that fetches a serialized report from the reportUrl parameter and either prints it at
 * once or opens it in a PrintReportViewDefine window. init only reads the four applet parameters
 * into fields. start, which the applet runtime calls after init, does the download and picks the
 * path from isPrint. Both paths pass defaultPrinter on or use it to decide whether a print dialog
 * appears, and any failure shows ERROR_MSG.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.util.JRLoader;

public class PrintReportApplet extends JApplet {
	/**
	 * The downloaded report object; it is cleared after the viewer window is opened.
	 */
	Object obj;
	// 服务器URL (地址该用为ACTION URL)
	private URL url = null;
	// 取是否直接打印标记
	private String isPrint = null;
	// 服务器地址
	private String strUrl = null;
	// 取得默认打印机标记
	private String defaultPrinter = null;
	// 报表打印方式标记 重新取得报表
	private String reload = null;
	// 报表显示尺寸
	private final static int REPORT_WIDTH = 900;
	private final static int REPORT_HEIGTH = 700;
	// 报表显示坐标
	private final static int REPORT_Y = 15;
	// 是否直接打印
	public static final String FLAG_YES = "yes";
	public static final String FLAG_NO = "no";
	// 报表打印失败信息
	public static final String ERROR_MSG = "很抱歉，服务器应用程序忙，请稍候再打印！";

	public void init() {
		// 取报表数据的服务器路径
		strUrl = getParameter("reportUrl");
		// 取是否直接打印标的
		isPrint = getParameter("isPrint");
		// 取默特打印机标记
		defaultPrinter = getParameter("defaultPrinter");
		// 取报表打印方式标记
		reload = getParameter("reload");
	}

	@SuppressWarnings("unchecked")
	public void start() {
		// Any exception, such as a malformed URL, a failed download or a failed cast, ends in the
		// same ERROR_MSG dialog, and no details are kept.
		try {
			// If the reportUrl parameter is missing, strUrl stays null and only the error message
			// is shown.
			if (strUrl != null) {
				// 服务器URL(地址该用为ACTION URL)
				url = new URL(strUrl);
				// 根据超链取得服务器端数据流
				obj = JRLoader.loadObject(url);
				if (obj != null) {
					// 判断报表是否直接打印,如果不是我用浏览的身份将该URL传给Viewer浏览
					if ("yes".equals(isPrint)) {
						// 打印
						if ("no".equals(defaultPrinter)) {
							JasperPrintManager.printReport((JasperPrint) obj,
									true);
						} else {

							JasperPrintManager.printReport((JasperPrint) obj,
									false);
						}
						// 打印成功
						JOptionPane.showMessageDialog(this, "打印成功！", "打印信息",
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						// 生成对象
						// 此类参照JRViewerSimple.java中的类进行定义
						PrintReportViewDefine viewer = new PrintReportViewDefine(
								(JasperPrint) obj, isPrint, strUrl,
								defaultPrinter, reload, 0);
						// 生成默认ToolKit
						Toolkit toolKit = Toolkit.getDefaultToolkit();
						// This sets the preferred size used by pack. The setBounds call below then
						// fixes the window at 900 by 700, centred horizontally and 15 pixels from
						// the top, e.g. on a 1920-wide screen x is (1920 - 900) / 2 = 510.
						Dimension d = new Dimension(REPORT_WIDTH, REPORT_HEIGTH);
						viewer.setPreferredSize(d);
						// 创建Frame
						final JFrame jframe = new JFrame();
						jframe.setLayout(new BorderLayout());
						jframe.add(viewer, BorderLayout.CENTER);
						jframe.pack();
						jframe.setTitle("jasperPrint");
						// 设置报表的尺寸和坐标
						jframe.setBounds((int) (toolKit.getScreenSize()
								.getWidth() - REPORT_WIDTH)
								/ 2, REPORT_Y, REPORT_WIDTH, REPORT_HEIGTH);
						jframe.setVisible(true);
						
						jframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						// 退出事件处理
						ActionListener actionListener = new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								jframe.dispose();
							}
						};
						// Escape anywhere in the focused window disposes it, the same as the close
						// button. The frame keeps its own reference to the viewer, so clearing the
						// locals below does not close it.
						jframe.getRootPane()
								.registerKeyboardAction(
										actionListener,
										"command",
										KeyStroke.getKeyStroke(
												KeyEvent.VK_ESCAPE, 0),
										JComponent.WHEN_IN_FOCUSED_WINDOW);
						// 操作完成，释放JVM资源
						viewer = null;
						// 读入后已报表数据输出流数据释放，释放JVM内存资源
						url = null;
						// 读入后已报表数据输出流数据释放，释放JVM内存资源
						obj = null;
					}
				} else {
					// 报表数据输出流数据无法取得，显示错误信息
					JOptionPane.showMessageDialog(this, ERROR_MSG);
				}
			} else {

				JOptionPane.showMessageDialog(this, ERROR_MSG);
			}
		} catch (Exception ex) {
			// 其他异常处理，都统一做错误处理
			JOptionPane.showMessageDialog(this, ERROR_MSG);

		}
	}
}
