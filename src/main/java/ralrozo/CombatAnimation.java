/*
 * Animates a two-sided combat display. The left and right halves of the panel fade from black to
 * white. On each half an action image grows from its centre and takes on a tint, and "Floor" and
 * "Battle" captions slide across the panel. A Swing timer, started in the constructor, fires every
 * 20 ms; each tick shrinks the anim1 to anim4 progress fields and repaints, and paintComponent
 * turns those fields into sizes, colours and positions. The play methods restart single effects,
 * and is_completed lets callers poll for the end of one.
 */
package ralrozo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;

import teldara.Ixe;

public class CombatAnimation extends JComponent
{
    
    //////////////////
    // 0 [] Members //
    //////////////////

    
    private final BufferedImage[] images = new BufferedImage[6];
    /**
     * Alpha byte of each loaded image, indexed [image][x][y] and filled once in the constructor;
     * color rebuilds the tinted pixels from it on every paint.
     */
    private final int[][][] alpha = new int[images.length][512][512];
    /**
     * One scratch buffer serves both sides, so each side fills it with color and draws it before
     * the other side refills it.
     */
    private final BufferedImage render = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
    
    /**
     * Image index for each side; any value outside 0 to 5, such as the -1 set by reset, leaves
     * that side blank.
     */
    private int type1 = -1;
    private int type2 = -1;
    /**
     * Tint codes for color: 1 is green, 2 is red, 3 is red plus half green, and any other value
     * draws only the alpha shape in black.
     */
    private int col1 = -1;
    private int col2 = -1;
    
    private double panel_w, panel_h;
    private double img_size = 512d;
    
    private Color[] greys = {new Color(0f, 0f, 0f),
                             new Color(0.1f, 0.1f, 0.1f),
                             new Color(0.2f, 0.2f, 0.2f),
                             new Color(0.3f, 0.3f, 0.3f),
                             new Color(0.4f, 0.4f, 0.4f),
                             new Color(0.5f, 0.5f, 0.5f),
                             new Color(0.6f, 0.6f, 0.6f),
                             new Color(0.7f, 0.7f, 0.7f),
                             new Color(0.8f, 0.8f, 0.8f),
                             new Color(0.9f, 0.9f, 0.9f),
                             new Color(1f, 1f, 1f)};
    
    /**
     * Each of these starts at 1 and falls toward 0 on every tick, so anim3 and anim4 fade both
     * halves in from black as soon as the timer runs.
     */
    private double anim1 = 1d;
    private double anim2 = 1d;
    private double anim3 = 1d;
    private double anim4 = 1d;
    
    private String floor_str = "";
    private String battle_str = "";
    private int font_size = 20;
    
    
    //////////////////////
    // 1 [] Constructor //
    //////////////////////

    
    private final BufferedImage noimg = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
    
    public CombatAnimation()
    {
        Font font = new JLabel().getFont();
        setFont(font.deriveFont(Font.BOLD, font_size));
        
        int black = Color.BLACK.getRGB();
        for (int i = 0; i < noimg.getWidth(); i++)
            for (int j = 0; j < noimg.getHeight(); j++)
                noimg.setRGB(i, j, black);
        
        ClassLoader cl = getClass().getClassLoader();
        for (int a = 0; a < images.length; a++)
        {
            images[a] = load_image(cl.getResource("actions/a" + a + ".png"));
            if (images[a] == null)
                continue;
            
            for (int i = 0; i < alpha[0].length; i++)
                for (int j = 0; j < alpha[0][0].length; j++)
                    alpha[a][i][j] = ((images[a].getRGB(i, j) >> 24) & 0xff);
        }
        
        // Instance initializers run before this body, so the timer field is already built here.
        timer.start();
    }
    
    private BufferedImage load_image(URL url)
    {
        BufferedImage img = noimg;
        try {img = ImageIO.read(url);}
        catch (Exception e) {}
        return img;
    }
    
    public void play(int type1, int type2, int col1, int col2)
    {
        this.type1 = type1;
        this.type2 = type2;
        this.col1 = col1;
        this.col2 = col2;
        // Setting anim1 back to 1 shrinks both images to zero size, and setting anim2 to 0 cancels
        // any caption slide.
        anim1 = 1d;
        anim2 = 0d;
    }
    
    public void play_anim2(int floor, int battle)
    {
        floor_str = "Floor " + floor;
        battle_str = "Battle " + battle;
        anim1 = 0d;
        anim2 = 1d;
    }
    
    public void anim3()
    {
        anim3 = 1d;
    }
    
    public void anim4()
    {
        anim4 = 1d;
    }
    
    
    ///////////////////
    // 2 [] Paint... //
    ///////////////////
    
    
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        panel_w = getWidth();
        panel_h = getHeight();
        int hw = getWidth() / 2;
        int h = getHeight();
        // The grey index is (1 - anim3) * 11, passed to Ixe.clamp with bounds 0 and 10. At anim3 =
        // 1 it gives 0 (black), and at anim3 = 0.5 it gives 5.5, truncated to 5 (grey 0.5).
        g.setColor(greys[Ixe.clamp((int) ((1d - anim3) * greys.length), 0, greys.length - 1)]);
        g.fillRect(0, 0, hw, h);
        g.setColor(greys[Ixe.clamp((int) ((1d - anim4) * greys.length), 0, greys.length - 1)]);
        g.fillRect(hw, 0, hw, h);
        
        // For an 800x600 panel, clamp_w = 320 and clamp_h = 500, so s_mod = 0.625 and a full-size
        // image is 320 px square.
        double clamp_w = Math.min(img_size, panel_w / 2.5d);
        double clamp_h = Math.min(img_size, panel_h / 1.2d);
        double s_mod = Math.min((clamp_w / img_size), (clamp_h / img_size));
        // Because anim1 is divided by 1.15 on each tick, s grows from 0 toward s_mod; anim1 first
        // drops below 0.001 after 50 ticks, about one second.
        double s = s_mod * (1d - anim1);
        Graphics2D g2d = (Graphics2D) g;
        AffineTransform t = g2d.getTransform();
        
        double half_scaled_img_w = (img_size * s) / 2d;
        double half_scaled_img_h = (img_size * s) / 2d;
        
        if (type1 >= 0 && type1 < images.length)
        {
            int cx = (int) (panel_w / 4d);
            int cy = (int) (panel_h / 2d);
            
            // Subtracting half the scaled size centres the image at a quarter of the width, which
            // is (200, 300) in an 800x600 panel.
            g2d.translate((int) (cx - half_scaled_img_w), (int) (cy - half_scaled_img_h));
            g2d.scale(s, s);
            
            color(type1, 1d - anim1, col1);
            g2d.drawImage(render, 0, 0, null);
            
            g2d.setTransform(t);
        }
        
        if (type2 >= 0 && type2 < images.length)
        {
            int cx = (int) (panel_w - (panel_w / 4d));
            int cy = (int) (panel_h / 2d);
            
            g2d.translate((int) (cx - half_scaled_img_w), (int) (cy - half_scaled_img_h));
            g2d.scale(s, s);
            
            color(type2, 1d - anim1, col2);
            g2d.drawImage(render, 0, 0, null);
            
            g2d.setTransform(t);
        }
        
        // anim2 drops by 0.01 per tick from 1, so a slide lasts about 100 ticks. For an 800-wide
        // panel (full_w = 950), the captions start off screen at floor_x = -75 and battle_x = 875.
        // Between anim2 = 0.75 and 0.25 both left edges hold at 400, and at 0 the captions have
        // crossed to 875 and -75.
        if (anim2 > 0d)
        {
            double w_off = 150d;
            double full_w = panel_w + w_off;
            double dist;
            
            if (anim2 < 0.25d)
                dist = full_w * ((0.50d * anim2) / 0.25d);
            else if (anim2 < 0.75d)
                dist = full_w / 2d;
            else
                dist = full_w * (0.50d + (0.50d * (anim2 - 0.75d)) / 0.25d);
            
            double floor_x = (full_w - dist) - w_off / 2d;
            double battle_x = dist - w_off / 2d;
            
            g2d.setColor(Color.BLACK);
            g2d.drawString(floor_str, (int) floor_x, (int) ((panel_h / 2d) - font_size));
            g2d.drawString(battle_str, (int) battle_x, (int) ((panel_h / 2d) + font_size));
        }
        
        // Sync display
        Toolkit.getDefaultToolkit().sync();
    }
    
    /**
     * Alpha is copied as is. Red and green are alpha × scale × their factor, and blue stays 0; for
     * example alpha 200, scale 0.5 and type 3 give red 100 and green 50.
     */
    private void color(int index, double scale, int type)
    {
        double mod_r = (type == 2 || type == 3 ? 1d : 0d);
        double mod_g = (type == 1 ? 1d : (type == 3 ? 0.5d : 0d));
        
        for (int i = 0; i < 512; i++)
            for (int j = 0; j < 512; j++)
            {
                int a = (alpha[index][i][j] << 24) & 0xff000000;
                int r = ((int)((mod_r * scale) * alpha[index][i][j]) << 16) & 0x00ff0000;
                int g = ((int)((mod_g * scale) * alpha[index][i][j]) << 8) & 0x0000ff00;
                
                render.setRGB(i, j, a | r | g);
            }
    }
    
    
    ///////////////////////
    // 3 [] Is completed //
    ///////////////////////
    
    
    public boolean is_completed(int type)
    {
        // Kind 0 polls the image growth and kind 1 polls the caption slide; any other kind returns
        // false.
        switch(type)
        {
            case 0:
                return anim1 < 0.001d;
                
            case 1:
                return anim2 < 0.001d;
        }
        
        return false;
    }
    
    
    ///////////////////
    // 4 [] Timer... //
    ///////////////////
    
    
    private final Timer timer = new Timer(20, new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            anim1 /= 1.15d;
            // The guard halts anim2 one step below 0, which keeps the captions hidden.
            if (anim2 >= 0d)
                anim2 -= 0.01d;
            anim3 /= 1.1d;
            anim4 /= 1.1d;
            
            repaint();
        }
    });
    
    
    ///////////////
    // 5 [] Reset
    ///////////////
    
    
    public void reset()
    {
        // Only the images are hidden; the animation values and caption strings stay as they are.
        type1 = -1;
        type2 = -1;
        repaint();
    }
    
}

// end of file
