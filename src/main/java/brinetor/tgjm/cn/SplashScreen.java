/*
 * Shows a full-screen splash canvas. The constructor reads the /tgjm resource, decodes a URL and a
 * logo image from it, and starts a thread. That thread displays the canvas, waits, then calls init
 * and STARTAPP on LauncherMidlet.midlet. While the splash is up, a key press opens the decoded URL
 * through platformRequest on its own thread.
 */
package brinetor.tgjm.cn;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas implements Runnable 
{
private Image logo;
private String url;
private int color;
private int time;
private int activeurl;
/**
 * Holds 6, which paint reduces to 6 % 3 = 0; drawImage treats an anchor of 0 as top-left.
 */
byte anchor=20-14;
public SplashScreen()
{
	url="http://portal.example";
	color=0xFF8000;
	time=3000;
	activeurl=1;
	logo=null;
	setFullScreenMode(true);
	// resource layout: first byte is the encoded URL length, then the URL, then the encoded logo image
	byte [] b=loadResource("/tgjm");
	screenWidth=getWidth();
	screenHeight=getHeight();
	byteWidth=(byte) screenWidth;
	byteHeight=(byte) screenHeight;
	half=2;
	// b[0] is read as a signed byte, so a length over 127 becomes negative. The URL bytes run from
	// 1 to urlLength+1 and the logo bytes from urlLength+1 to the end.
	int urlLength=b[0];
	fillWidth =screenWidth;
	byte[] part=copyRange(b,1,urlLength+1);
	url=new String(unZip(part));
	System.out.println(url);
	part=copyRange(b,urlLength+1,b.length);
	part=unZip(part);
	logo = Image.createImage(part, 0, part.length);
	System.gc();
	System.out.println(fillWidth);
	new Thread(this).start();
}

int screenWidth,screenHeight;
byte byteWidth,byteHeight,half;
int fillWidth;
int extra;

/**
 * Copies source[begin, end) into a new array. If an index runs past the source, the exception is
 * caught and the partly filled copy is returned, zero-padded at the end.
 */
private byte[] copyRange(byte[] source, int begin, int end) {
byte copy[]=new byte[end-begin];
int j=0;
try {
	for (int i = begin; i < end; i++) {
		copy[j]=source[i];
		j++;
	}
} catch (Exception e) {
	return copy;
}
return copy;
}

public static byte[] loadResource(String filename)
{
byte[] msg = null;
try{
InputStream is = SplashScreen.class.getResourceAsStream(filename);
if(is != null)
{
// The array is sized from available() and filled in reads of at most 10 KB, the last read trimmed
// to the bytes left. A missing resource or any exception yields null.
int size = is.available();
msg = new byte[size];
int chunk = 10 * 1024;
int offset = 0;
while (offset < size) {
if(offset + chunk >= size) {
chunk = size - offset;
}
int read = is.read(msg,offset,chunk);
offset += read;
}
is.close();
}
else
{
msg = null;
}
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
                msg = null;
        }

return msg;
}
private void openurl(String url) {
	try {
		boolean platformRequest = LauncherMidlet.midlet.platformRequest(url);
		System.out.println(platformRequest);
	} catch (Exception e) {
	}
}
private byte[] unZip(byte[] _zip) {
	// The bytes go to StringDecoder.decode as a platform-default String.
	_zip = StringDecoder.decode(new String(_zip));
	return _zip;	
}

protected void paint(Graphics g) 
{

g.setColor(color);
g.fillRect(0, 0, fillWidth, getHeight());
 try{
 // Fills the top-left quarter again in the same color; an exception here, as from drawImage, ends
 // the MIDlet.
 g.fillRect(0, 0, getWidth()/half, getHeight()/half);}catch(Exception e){
	 LauncherMidlet.midlet.notifyDestroyed();
 }
 
try{
// Centers the logo: a 240-wide screen and a 100-wide logo give x = (240 - 100) / 2 = 70.
g.drawImage(logo,(screenWidth-logo.getWidth())/half,(screenHeight-logo.getHeight())/half,anchor % anchorMod);
}catch(Exception e){
	LauncherMidlet.midlet.notifyDestroyed();
}
}
int anchorMod=3;
protected void keyPressed(int b)
{
 if(activeurl==1)new Thread(new Runnable() {
		
		public void run() {
			
			 openurl(url);
			
		}
	}).start();
}

public void run()
{
// Runs on the constructor's thread; after time ms (3000) the game is initialised and started.
LauncherMidlet.display.setCurrent(this);
try {
	Thread.sleep(time);
} catch (InterruptedException e) {
	e.printStackTrace();
}
LauncherMidlet.midlet.init();
LauncherMidlet.midlet.STARTAPP();
}
}
