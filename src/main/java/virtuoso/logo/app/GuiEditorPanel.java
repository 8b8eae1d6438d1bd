/*
 * A scrollable, word-wrapping text editor panel for a console's procedure text. Every document
 * change copies the whole text into the console's logo file body and repaints the panel. Its
 * painting puts a defined or undefined marker image at the visible top-right corner and, while the
 * file is locked, a scaled lock image in the middle of the view. The text is drawn over these
 * images. acceptEdits feeds the current text as input to a new interpreter thread on the console's
 * machine.
 */
package virtuoso.logo.app;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import virtuoso.logo.IOStream;
import virtuoso.logo.InterpreterThread;

public class GuiEditorPanel extends JPanel{
//===========================================================
GuiConsole _guiConsole;
//===========================================================
public void setText (String s) {
	_textArea.setText (s);
	}
//===========================================================
public String getText () {
	return _textArea.getText ();
	}
//===========================================================
public void requestFocus () {
	_textArea.requestFocus ();
	}
//===========================================================
public boolean hasFocus () {
	return _textArea.hasFocus ();
	}
//===========================================================
private JTextArea _textArea;
private JScrollPane _scrollPane;
private JFrame _frame;
//===========================================================
public void setJFrame (JFrame f) {
	_frame=f;
	}
//===========================================================
public JFrame getJFrame () {
	return _frame;
	}
//===========================================================
GuiEditorPanel (final GuiConsole console, String data) {	
	_guiConsole=console;
    setLayout (new GridBagLayout ());
    // The paint override fills white, then draws the images, then calls super.paint last so the
    // text lands on top. It only works with setOpaque(false) below; an opaque area would fill its
    // own background over the images.
    _textArea =
            new SimpleTextEditor (data,30,40) {
                    public void paint (Graphics g) {
                        Color c=g.getColor ();
                        g.setColor (Color.white);
                        g.fillRect (0,0,getWidth ()-1,getHeight ()-1);
                        g.setColor (c);

                        Image image=
                                (console.getLogoFile ().isDefined ()
                                 ?UIAid.DEFINED_IMAGE
                                 :UIAid.UNDEFINED_IMAGE);

                        // Uses the parent viewport's width, not the text area's, so the marker
                        // stays against the visible right edge.
                        int clipWidth=getParent ().getBounds ().width;

                        int x=clipWidth-image.getWidth (this);
                        // When scrolled, the text area's y inside the viewport is negative.
                        // Negating it keeps the marker at the top of the view: with a 200 px
                        // scroll, getY() is -200, so the image is drawn at row 200, which is the
                        // top of the view.
                        int y=-getY ();

                        g.drawImage (image,x,y,this);

						if (_guiConsole.getLogoFile ().isLocked ()) {
							Image lockImage=UIAid.LOCK_IMAGE;
							int lockWidth=lockImage.getWidth (this);
							int lockHeight=lockImage.getHeight (this);
							float scale=1.4f;
				
							// Enlarges the lock by 1.4; a 20x30 image is drawn 28x42.
							int drawLockWidth=(int) ((scale)*lockWidth);
							int drawLockHeight=(int) ((scale)*lockHeight);
							
							int lockX=clipWidth/2;
							int lockY=getParent ().getBounds ().height/2;

							lockX-=drawLockWidth/2;
							// Centres the lock in the viewport, then shifts it by the scroll
							// offset. For example, a 400 px tall view with a 42 px lock scrolled
							// 100 px gives 200-21+100 = 279 in text-area coordinates.
							lockY-=drawLockHeight/2+getY ();

							g.drawImage (lockImage,
										 lockX,
										 lockY,
										 drawLockWidth,
										 drawLockHeight,
										 this);
							}
						super.paint (g);
                        }
                };
    // Must stay non-opaque, or the text area's own background would cover the marker and lock
    // images.
    _textArea.setOpaque (false);
    _textArea.setFont (console._monofont);
    _textArea.setLineWrap (true);

    // Horizontal scrolling is off because the area wraps lines to the view width.
    final int vPolicy=ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
    final int hPolicy=ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
    _scrollPane=new JScrollPane (_textArea,vPolicy,hPolicy);
    GridBagConstraints gbc=new GridBagConstraints ();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.CENTER;
    add (_scrollPane,gbc);
    // All three callbacks push the full text into the logo file on every keystroke. The repaint
    // lets the marker follow the file's defined state.
    _textArea.getDocument ()
            .addDocumentListener (new DocumentListener () {
                    //===========================================================
                    public void insertUpdate (DocumentEvent de) {
                        console.getLogoFile ()
                .setBodyText (_textArea.getText ());
                        repaint ();
                        }
                    //===========================================================
                    public void removeUpdate (DocumentEvent de) {
                        console.getLogoFile ()
                                .setBodyText (_textArea.getText ());
                        repaint ();
                        }
                    //===========================================================
                    public void changedUpdate (DocumentEvent de) {
                        console.getLogoFile ()
                                .setBodyText (_textArea.getText ());
                        repaint ();
                        }
                    });
    }
//===========================================================
 public void acceptEdits () {
 	// Runs the text on a separate thread and returns without waiting for it to finish.
 	InterpreterThread thread=
 	  new InterpreterThread (_guiConsole.mach (),
	  new IOStream (new BufferedReader
	(new StringReader (_textArea.getText ()))));
	thread.start ();
	}
//===========================================================
 public boolean equals (Object obj) {
 	// Equality is object identity.
 	return obj==this;
	}
//===========================================================
 public void setEditable (boolean flag) {
 	_textArea.setEditable (flag);
	}
//===========================================================
	}
