/*
 * Holds a tile map made of three drawing layers plus a flags layer, filled by loadMap(). It draws
 * the map either straight from the layers with paint(), or through a ring buffer image one tile
 * wider and taller than the window needs. setScrollPosition() fills the whole buffer for a start
 * position. The scroll methods then move the pixel offset and redraw only the row or column
 * entering view, writing it into the buffer slot of the one leaving. drawBuffer() tiles four
 * copies of the buffer so the wrapped slots line up on screen, and tileAt() reads the flags layer.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScroller {
    
    // 贴图图像
    Image tiles;
    int tileSize, nWide, nHigh;
    
    
    
    // 地图数据：三层图块
    short[][] baseLayer;
    /**
     * Like baseLayer, indexed [row][column] with 1-based tile numbers in the sheet; 0 draws
     * nothing.
     */
    short[][] midLayer;
    short[][] topLayer;
    int mapW;
    int mapH;
    
    MainCanvas game;
    
    /**
     * 任意方向上的滚动条，这里是对游戏中地图显示的控制，	以及地图数据的获取
     * @param gc
     * @param ww
     * @param wh
     * @param tileSize
     */
    // 滚动界面的尺寸
    int winW, winH;
    public MapScroller(MainCanvas gc, int ww, int wh, int tileSize) {
        game = gc;
        winW = ww;
        winH = wh;
        this.tileSize = tileSize;
        
        // One tile more than the window needs when aligned to the grid: winW 176 and tileSize 16
        // give (175 / 16 + 2) * 16 = 192, so nWide = 12.
        bufW = ((winW - 1) / this.tileSize + 2) * this.tileSize;
        bufH = ((winH - 1) / this.tileSize + 2) * this.tileSize;
        
        nWide = bufW / this.tileSize;
        nHigh = bufH / this.tileSize;
        try {
            buffer = Image.createImage(bufW, bufH);
        } catch (Exception ex) {
            System.out.println("Scroller Constructor Exception: " + ex);
        }
        img = buffer.getGraphics();
    }
    
    // 滚动的偏移量
    int offsetX, offsetY;
    /**
     * Needs loadMap() first, and needs x / tileSize + nWide <= mapW and y / tileSize + nHigh <=
     * mapH, since every buffer cell is filled from the layers.
     */
    void setScrollPosition(int x, int y) {
        // 参数是视口在地图中的像素坐标
        offsetX = x % tileSize;
        offsetY = y % tileSize;
        
        firstCol = x / tileSize;
        firstRow = y / tileSize;
        curCol = x / tileSize;
        curRow = y / tileSize;
        
        // 经过上面的计算，已经确定的当前地图上 显示的 第一个方块 的坐标
        // firstCol  e  firstRow 
        
        // 当前在缓存中的坐标的位置
        int cc = curCol % nWide;
        // Map column firstCol + c goes to slot (firstCol + c) % nWide, the same rule the scroll
        // methods and drawBuffer follow.
        int cr = curRow % nHigh;
        
        // 从 firstCol，firstRow 开始，把可见区域的三层图块画进环形缓存，缓存中从 cc，cr 的位置开始
        for (int r = 0; r < nHigh; r++) {
            for (int c = 0; c < nWide; c++) {
                // Tile 0 draws nothing, so that cell keeps whatever the buffer held there before.
                drawTile(cc, cr, baseLayer[r + firstRow][c + firstCol]);
                drawTile(cc, cr, midLayer [r + firstRow][c + firstCol]);
                drawTile(cc, cr, topLayer [r + firstRow][c + firstCol]);
                cc++;
                cc %= nWide;
            }
            cr++;
            cr %= nHigh;
        }
        
    }
    
    // 图片的起始 行列坐标
    int firstCol, firstRow;
    // 图片的当前 行列坐标
    int curCol, curRow;
    // 创建缓存
    int bufW, bufH;
    /**
     * Ring buffer image: map cell (col, row) lives in slot (col % nWide, row % nHigh).
     */
    Image buffer;
    Graphics img;
    
    int numTileAcross, numTileAlong;
    
    // 把编号为 tileType 的图块画到缓存的 (wx, wy) 格子上，0 表示空
    private void drawTile(int wx, int wy, int tileType) {
        if (tileType == 0) return;
        tileType--;
        int rx = wx * tileSize;
        int ry = wy * tileSize;
        img.setClip(rx, ry, tileSize, tileSize);
        // The sheet is read row-major with numTileAcross tiles per row: numTileAcross 8 and
        // tileType 11 give index 10, so bx = 32 and by = 16.
        int bx = tileType % numTileAcross * tileSize;
        int by = tileType / numTileAcross * tileSize;
        img.drawImage(tiles, rx - bx, ry - by, 0); 
    }
    
    // 把环形缓存分四块画到屏幕上，
    // x、y 是绘制的起点
    void drawBuffer(Graphics g, int x, int y) {
        g.setClip(0, 0, winW, winH);
        
        // Places the copy so that the slot of firstCol lands at -offsetX: firstCol 14, nWide 12,
        // tileSize 16 and offsetX 5 give gx = -37, putting slot 2 at -5.
        int gx = x + (- (firstCol % nWide) * tileSize - offsetX);
        int gy = y + (- (firstRow % nHigh) * tileSize - offsetY);
        g.drawImage(buffer, gx, gy, 0);                    // upper left
        
        // The copy to the right supplies the wrapped slots: in that example slot 0, holding map
        // column 24, lands at 155, ten tiles after column 14.
        gx += bufW;
        g.drawImage(buffer, gx, gy, 0);                    // upper right
        
        gy += bufH;
        g.drawImage(buffer, gx, gy, 0);                    // lower right
        
        gx -= bufW;
        g.drawImage(buffer, gx, gy, 0);                    // lower left
    }
    
    public void drawTileImage(Graphics g, int mx, int my, int wx, int wy, 
                             int sy, int sx, int tileType) {
        int image_h = tileType - 1;
        int rx = wx + sx * tileSize;
        int ry = wy + sy * tileSize;
        g.setClip(rx, ry, tileSize, tileSize);
        int bx = image_h % tn * tileSize;
        int by = image_h / tn * tileSize;
        // Anchor 20 is Graphics.TOP | Graphics.LEFT; sx and sy count whole tiles from (wx, wy).
        g.drawImage(tiles, rx - bx, ry - by, 20);
    }
    
    
    // 需要往上滚屏多少pixel
    void scrollUp(int numPixels) {
        offsetY -= numPixels;
        // A move of several tiles runs this loop once per tile, bringing in one row each time.
        while (offsetY < 0) {
            offsetY += tileSize;
            if( firstRow > 0 ) {
                // Slot (firstRow - 1) % nHigh is the one holding the bottom row firstRow + nHigh -
                // 1, which drops out as row firstRow - 1 comes in.
                int cr = (firstRow - 1) % nHigh;
                int cc = firstCol % nWide;
                for( int c = 0; c < nWide; c++ ) {
                    drawTile( cc, cr, baseLayer[firstRow - 1][firstCol + c] );
                    drawTile( cc, cr, midLayer[firstRow - 1][firstCol + c]);
                    drawTile( cc, cr, topLayer[firstRow - 1][firstCol + c]);
                    cc++;
                    cc %= nWide;
                }
                firstRow--;
            } else
                offsetY = 0;  // off the end...
        }
    }
    
    void scrollDown(int numPixels) {
        offsetY += numPixels;
        
        while (offsetY >= tileSize) {
            // may have gone more than one tileHeight
            offsetY -= tileSize;
            // firstRow stops at mapH - nHigh, so row firstRow + nHigh stays inside the map, and
            // past that the offset is held at tileSize - 1; with mapH 30 and nHigh 10 the last
            // rows loaded are 20..29.
            if (firstRow < mapH - nHigh) {
                // leading edge after scrolling in a y-pixels
                int cr = firstRow % nHigh ;
                // ever-varying column to start at
                int cc = firstCol % nWide;
                for (int c = 0; c < nWide; c++) {
                    drawTile( cc, cr, baseLayer[firstRow+nHigh][firstCol + c]);
                    drawTile( cc, cr, midLayer[firstRow+nHigh][firstCol + c]);
                    drawTile( cc, cr, topLayer[firstRow+nHigh][firstCol + c]);
                    cc++;
                    cc %= nWide;
                }
                firstRow++;
            } else 
                offsetY = tileSize-1; // off the end...
        }
    }
    
    void scrollLeft(int numPixels) {
        offsetX -= numPixels;
        while (offsetX < 0) {
            // may have gone more than one tile
            offsetX += tileSize;
            if( firstCol > 0 ) {
                // As in scrollUp, the slot of the rightmost column firstCol + nWide - 1 is reused
                // for the column coming in on the left.
                int cc = (firstCol - 1) % nWide;
                int cr = firstRow % nHigh;
                for(int r = 0; r < nHigh; r++) {
                    drawTile(cc, cr, baseLayer[firstRow + r][firstCol - 1]);
                    drawTile(cc, cr, midLayer[firstRow + r][firstCol - 1]);
                    drawTile(cc, cr, topLayer[firstRow + r][firstCol - 1]);
                    cr++;
                    cr %= nHigh;
                }
                firstCol--;
            } else offsetX = 0; // off the end...
        }
    }
    
    
    
    /**
     * 根据偏移量以及图像中地点的坐标，在地图缓存中修改相应的地图图像
     * @param numPixels 偏移量
     */
    void scrollRight(int numPixels) {
        offsetX += numPixels;
        
        while(offsetX >= tileSize) {
            offsetX -= tileSize;
            
            // Same limit as scrollDown: keeping firstCol at most mapW - nWide keeps column
            // firstCol + nWide inside the map.
            if (firstCol < mapW - nWide) {
                int cr = firstRow % nHigh;
                int cc = firstCol % nWide;
                
                // 右侧新露出的一列 (firstCol + nWide) 画到缓存中即将移出左边的那一列上
                for (int r = 0; r < nHigh; r++) {
                    drawTile(cc, cr, baseLayer[firstRow + r][firstCol + nWide]);
                    drawTile(cc, cr, midLayer[firstRow + r][firstCol + nWide]);
                    drawTile(cc, cr, topLayer[firstRow + r][firstCol + nWide]);
                    cr++;
                    cr %= nHigh;
                }
                firstCol++;
            } else offsetX = tileSize-1; // off the end...
        }
    }
    
    /**
     * Draws the visible tiles straight from the layer arrays, without the ring buffer. Column
     * (scrollX + winW - 1) / tileSize and row (scrollY + winH - 1) / tileSize are the last read.
     */
    public void paint( Graphics g,  int scrollX, int scrollY) {
        // 世界坐标中需要显示的tile的范围
        int type;
        // For example, scrollX 37, tileSize 16 and winW 176 give x1 = 2, x2 = 13 and x = -5, so
        // twelve columns are drawn starting five pixels left of the canvas.
        int y1 = scrollY / tileSize;
        int y2 = ( scrollY+ winH - 1) / tileSize;
        int x1 = scrollX / tileSize;
        int x2 = ( scrollX + winW - 1) / tileSize;
        
        // 现实图像的左上角坐标
        int x = x1 * tileSize - scrollX;
        int y = y1 * tileSize - scrollY;
        
        // 控制图像在画布中位置
        int mx = 0;
        int my = 0;
        
        
        // 类似 上面[x1, x2]的区域，并且考虑到了世界坐标中的偏移量
        for (int j = y1, sy = 0; j <= y2; j++, sy++) {
            for (int i = x1, sx = 0; i <= x2; i++, sx++) {
                // Layers are drawn base, then mid, then top, so later layers cover earlier ones in
                // the same cell.
                type = baseLayer[j][i];
                if (type != 0)
                    drawTileImage( g, mx, my, x, y, sy, sx, type );
                type = midLayer[j][i];
                if (type != 0)
                    drawTileImage(g, mx, my, x, y, sy, sx, type ); 
                type = topLayer[j][i];
                if (type != 0)
                    drawTileImage( g, mx, my, x, y, sy, sx, type );
            }
        }
    }
    /**
     * Takes row then column; cells outside the map read as 0 instead of throwing.
     */
    public int tileAt(int y, int x) {
        if (y >= mapH || y < 0) return 0;
        if (x >= mapW || x < 0) return 0;
        
        return flags[y][x];
    }
    
    short[][] flags;
    int tn;
    public void loadMap(int id) {
        // The file holds two shorts that are passed to game.loadLevel in swapped order, then the
        // map width and height, then four mapH by mapW layers row by row: base, mid, top and
        // flags.
        InputStream in = getClass().getResourceAsStream("map" + id);
        DataInputStream ds = new DataInputStream(in);
        
        try {
            System.out.println("iniint");
            short fx1 = ds.readShort();
            short fx2 = ds.readShort();
            mapW = ds.readShort();
            mapH = ds.readShort();
            
            
            baseLayer = new short[mapH][mapW];
            for (int i = 0; i < mapH; i++) {
                for (int j = 0; j < mapW; j++) {
                    baseLayer[i][j] = ds.readShort();
                }
            }
            midLayer = new short[mapH][mapW];
            for (int i = 0; i < mapH; i++) {
                for (int j = 0; j < mapW; j++) {
                    midLayer[i][j] = ds.readShort();
                }
            }
            topLayer = new short[mapH][mapW];
            for (int i = 0; i < mapH; i++) {
                for (int j = 0; j < mapW; j++) {
                    topLayer[i][j] = ds.readShort();
                }
            }
            flags = new short[mapH][mapW];
            for (int i = 0; i < mapH; i++) {
                for (int j = 0; j < mapW; j++) {
                    flags[i][j] = ds.readShort();
                }
            }
            System.out.println("222");
            System.gc();
            tiles = game.loadImage("/map" + id + ".png");
            // numTileAcross and tn get the same value; drawTile reads the first and drawTileImage
            // the second.
            numTileAcross = tiles.getWidth() / tileSize;
            numTileAlong = tiles.getHeight() / tileSize;
            tn = tiles.getWidth() / tileSize;
            // Called last, once the layers and the sheet are in place.
            game.loadLevel(id, fx2, fx1);
            System.out.println("loadMap ok!");
        } catch (Exception ex) {
            // Any read or load error is only printed. Fields keep whatever was filled before it.
            System.out.println("loadMap error!");
            ex.printStackTrace();
        } finally {
            try { ds.close(); } catch (Exception ex) {}
        }
    }
}
