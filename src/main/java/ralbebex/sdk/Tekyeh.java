/*
 * MIDlet entry point. The first startApp creates the main canvas, shows it, preloads resources and
 * opens the intro screen. pauseApp sets started, so any later startApp returns at once.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Tekyeh extends MIDlet{

 private boolean started = false;

 public void startApp(){
     if(started) {
        return;               // Resuming already-started app
     }       
    
	MainCanvas.instance = new MainCanvas(this);
	Display.getDisplay(this).setCurrent(MainCanvas.instance);
        SdkUtils.preloadResources();
        try{
          // An exception while building the intro screen is swallowed, leaving the blank main
          // canvas showing.
          SdkUtils.showScreen(new IntroScreen2());
        }catch(Exception e) {}
 }
    

 public void pauseApp() {
    started = true;

 }

 public void destroyApp(boolean unused) {
 }


}
