/*
 * Holds a tile map's four layers, read from a resource by loadMap, and draws the three visible
 * ones either straight to the screen with drawLayers or through a wrapping off-screen buffer one
 * tile larger than the view each way. The buffer stores map tile (r, c) at buffer cell (r mod
 * scrollTileRow, c mod scrollTileCol): setViewport fills it, each scroll method redraws only the
 * newly uncovered row or column, and paint copies it four times to cover the wrap seam. getTile
 * answers collision queries from the fourth layer. loadMap must run before any drawing, since it
 * creates the layers and tile sheet.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {

	Image tileImage;
	int tilesPerRow;
	int viewWidth;
	int viewHeight;
	int tileSize;
	/**
	 * Layer cells hold 1-based tile numbers; 0 means empty.
	 */
	short background[][];
	short overlay[][];
	short foreground[][];
	/**
	 * In this class it is read only by getTile, never drawn.
	 */
	short[][] collisionLayer;
	int mapCols;
	int mapRows;

	GameCanvas game;
	Image scrollBuffer;
	Graphics scrollGraphics;
	int scrollHeight;
	int scrollWidth;
	int scrollTileRow;
	int scrollTileCol;
	int imageCols;
	int imageRows;
	/**
	 * Pixel offset inside the top-left tile, kept between 0 and tileSize-1 by the scroll methods.
	 */
	int offsetX;
	int offsetY;
	/**
	 * Map row and column of the tile at the view's top-left corner.
	 */
	int topLeftRow;
	int topLeftCol;
	int viewX;
	int viewY;

	public TileMap(GameCanvas  g, int width, int height, int tileSize) {
		this.game = g;
		this.viewWidth = width;
		this.viewHeight = height;
		this.tileSize = tileSize;

		// One extra tile beyond what the view needs; with viewWidth 240 and tileSize 16, 239/16+2
		// = 16 tiles, so 256 pixels.
		scrollWidth  = (viewWidth - 1) / this.tileSize + 2;
		scrollWidth  *= this.tileSize;
		scrollHeight = (viewHeight - 1) / this.tileSize + 2;
		scrollHeight *= this.tileSize;
		scrollTileCol   = scrollWidth / this.tileSize;
		scrollTileRow   = scrollHeight / this.tileSize;

		try {
			scrollBuffer = Image.createImage(scrollWidth,scrollHeight);
		} catch (Exception ex) {
			System.out.println("Scroller Constructor Exception: " + ex);
		}
		// If the buffer could not be created the failure is only logged, and this line then throws
		// a NullPointerException.
		scrollGraphics = scrollBuffer.getGraphics();
	}

	void setViewport(int xpos, int ypos) {
		offsetX = xpos % tileSize;
		offsetY = ypos % tileSize;
		viewX = xpos / tileSize;
		viewY = ypos / tileSize;
		topLeftCol = xpos / tileSize;
		topLeftRow = ypos / tileSize;
		// Start slots in the buffer for the top-left tile, so later scrolls keep writing in place.
		int srcCol = topLeftCol % scrollTileCol;
		int srcRow = topLeftRow % scrollTileRow;
		for (int i = 0; i < scrollTileRow; i++) {
			for (int j = 0; j < scrollTileCol; j++) {
				// Reads scrollTileRow rows and scrollTileCol columns from the viewport on, so that
				// many tiles must exist in the map there.
				drawTileFrame(srcCol, srcRow, background[i + viewY][j + viewX]);
				drawTileFrame(srcCol, srcRow, overlay[i + viewY][j + viewX]);
				drawTileFrame(srcCol, srcRow, foreground[i + viewY][j + viewX]);
				srcCol++;
				srcCol %= scrollTileCol;
			}
			srcRow++;
			srcRow %= scrollTileRow;
		}
	}

	private void drawTileFrame(int destCol, int destRow, int index) {
		// Tile number 0 is empty and leaves the buffer cell untouched.
		if (index == 0) {
			return;
		}
		index--;
		int destX = destCol * tileSize;
		int destY = destRow * tileSize;
		scrollGraphics.setClip(destX, destY, tileSize, tileSize);
		// Tiles are numbered row-major through the sheet; with imageCols 8, number 11 becomes
		// index 10, sheet row 1 and column 2, and the sheet is shifted so that tile lands in the
		// clipped cell.
		int newY = destY - (index / imageCols * tileSize);
		int newX = destX - (index % imageCols * tileSize);
		scrollGraphics.drawImage(tileImage, newX, newY, 0);
	}

	void paint(Graphics g, int x, int y) {
		g.setClip(0, 0, viewWidth, viewHeight);
		// Places the buffer so the top-left tile's slot sits at the view corner less the fine
		// offset; with topLeftCol 18, scrollTileCol 16, tileSize 16 and offsetX 5, x2 is x-37.
		int x2 = x + (-(topLeftCol % scrollTileCol) * tileSize - offsetX);
		int y2 = y + (-(topLeftRow % scrollTileRow) * tileSize - offsetY);
		g.drawImage(scrollBuffer, x2, y2, 0);
		x2 = x2 + scrollWidth;
		// The further copies to the right, below-right and below fill what the wrapped buffer
		// leaves uncovered.
		g.drawImage(scrollBuffer, x2, y2, 0);
		y2 = y2 + scrollHeight;
		g.drawImage(scrollBuffer, x2, y2, 0);
		x2 = x2 - scrollWidth;
		g.drawImage(scrollBuffer, x2, y2, 0);
	}

	void scrollUp(int lines) {
		offsetY = offsetY - lines;
		// Each tile boundary crossed uncovers one map row above, which overwrites the buffer row
		// of the old bottom row.
		while (offsetY < 0) {
			offsetY += tileSize;
			if (topLeftRow > 0) {
				int srcCol = topLeftCol % scrollTileCol;
				int srcRow = (topLeftRow - 1) % scrollTileRow;
				for (int i = 0; i < scrollTileCol; i++) {
					drawTileFrame(srcCol, srcRow, background[topLeftRow - 1][topLeftCol + i]);
					drawTileFrame(srcCol, srcRow, overlay[topLeftRow - 1][topLeftCol + i]);
					drawTileFrame(srcCol, srcRow, foreground[topLeftRow - 1][topLeftCol + i]);
					srcCol++;
					srcCol %= scrollTileCol;
				}
				topLeftRow--;
			} else {
				// At the map's top the view stops at offset 0.
				offsetY = 0;
			}
		}
	}

	void scrollDown(int lines) {
		offsetY = offsetY + lines;
		while (offsetY >= tileSize) {
			offsetY = offsetY - tileSize;
			// The new bottom row topLeftRow+scrollTileRow has the same slot as the old top row,
			// topLeftRow mod scrollTileRow.
			if (topLeftRow < mapRows - scrollTileRow) {
				int srcCol = topLeftCol % scrollTileCol;
				int srcRow = topLeftRow % scrollTileRow;
				for (int i = 0; i < scrollTileCol; i++) {
					drawTileFrame(srcCol, srcRow,background[topLeftRow + scrollTileRow][topLeftCol + i]);
					drawTileFrame(srcCol, srcRow,overlay[topLeftRow + scrollTileRow][topLeftCol + i]);
					drawTileFrame(srcCol, srcRow,foreground[topLeftRow + scrollTileRow][topLeftCol + i]);
					srcCol++;
					srcCol %= scrollTileCol;
				}
				topLeftRow++;
			} else {
				// At the bottom limit the offset is held at the last pixel of the tile.
				offsetY = tileSize - 1;
			}
		}
	}

	void scrollLeft(int pixels) {
		offsetX = offsetX - pixels;
		while (offsetX < 0) {
			offsetX = offsetX + tileSize;
			// The uncovered column takes the slot of the rightmost one, and the offset clamps to 0
			// at the map's left edge.
			if (topLeftCol > 0) {
				int srcRow = topLeftRow % scrollTileRow;
				int srcCol = (topLeftCol - 1) % scrollTileCol;
				for (int i = 0; i < scrollTileRow; i++) {
					drawTileFrame(srcCol, srcRow, background[topLeftRow + i][topLeftCol - 1]);
					drawTileFrame(srcCol, srcRow, overlay[topLeftRow + i][topLeftCol - 1]);
					drawTileFrame(srcCol, srcRow, foreground[topLeftRow + i][topLeftCol - 1]);
					srcRow++;
					srcRow %= scrollTileRow;
				}
				topLeftCol--;
			} else {
				offsetX = 0;
			}
		}
	}

	void scrollRight(int pixels) {
		offsetX = offsetX + pixels;
		while (offsetX >= tileSize) {
			offsetX = offsetX - tileSize;
			// The new column sits scrollTileCol ahead and shares its slot with the column being
			// dropped; at the right limit the offset holds at tileSize-1.
			if (topLeftCol < mapCols - scrollTileCol) {
				int srcRow = topLeftRow % scrollTileRow;
				int srcCol = topLeftCol % scrollTileCol;
				for (int i = 0; i < scrollTileRow; i++) {
					drawTileFrame(srcCol, srcRow, background[topLeftRow + i][topLeftCol + scrollTileCol]);
					drawTileFrame(srcCol, srcRow, overlay[topLeftRow + i][topLeftCol + scrollTileCol]);
					drawTileFrame(srcCol, srcRow, foreground[topLeftRow + i][topLeftCol + scrollTileCol]);
					srcRow++;
					srcRow %= scrollTileRow;
				}
				topLeftCol++;
			} else {
				offsetX = tileSize - 1;
			}
		}
	}

	/**
	 * This draws straight to the target Graphics without the buffer.
	 */
	public void drawTileCell(Graphics g, int worldX, int worldY, int render_x,int render_y, int cellRow, int cellCol, int tileNum) {
		// Numbers are 1-based; the caller must not pass 0, which drawLayers ensures.
		tileNum--;
		int tileX = render_x + cellCol * tileSize;
		int tileY = render_y + cellRow * tileSize;
		g.setClip(tileX, tileY, tileSize, tileSize);
		g.drawImage(tileImage, tileX - (tileNum % tilesPerRow) * tileSize, tileY - (tileNum / tilesPerRow) * tileSize,
				Graphics.TOP | Graphics.LEFT);
	}

	public void drawLayers(Graphics g, int cameraX, int cameraY) {
		int startCol = cameraX / tileSize;
		int startRow = cameraY / tileSize;
		// The last pixel of the view decides the end tile; with cameraX 37, tileSize 16 and
		// viewWidth 240, columns 2 to 17 are drawn and render_x is 32-37 = -5.
		int endCol   = (cameraX + viewWidth - 1) / tileSize;
		int endRow   = (cameraY + viewHeight - 1) / tileSize;

		int render_x = (startCol * tileSize) - cameraX;
		int render_y = (startRow * tileSize) - cameraY;

		int tileNum;
		int worldX = 0;
		int worldY = 0;

		int layer = 0;
		int cellRow = 0;
		int cellCol = 0;

		for (int row = startRow; row <= endRow; row++,cellRow++) {
			cellCol = 0;
			for (int col = startCol; col <= endCol; col++,cellCol++) {
				// Layers are drawn in this order so foreground tiles land on top; rows and columns
				// are not range-checked, so the camera must keep the view inside the map.
				tileNum = background[row][col];
				if (tileNum != 0) {
					drawTileCell(g, worldX, worldY, render_x, render_y, cellRow, cellCol, tileNum);
				}
				tileNum = overlay[row][col];
				if (tileNum != 0) {
					drawTileCell(g, worldX, worldY, render_x, render_y, cellRow, cellCol, tileNum);
				}
				tileNum = foreground[row][col];
				if (tileNum != 0) {
					drawTileCell(g, worldX, worldY, render_x, render_y, cellRow, cellCol, tileNum);
				}
			}
		}
	}

	public int getTile(int row, int col) {
		// Positions outside the map read as 0.
		if (row >= mapRows||row < 0) {
			return 0;
		}
		if (col >= mapCols || col < 0) {
			return 0;
		}
		return collisionLayer[row][col];
	}

	public void loadMap(int num) {
		// The file holds start column, start row, column count and row count. Then come background,
		// overlay, foreground and collision, each row-major shorts.
		InputStream is = getClass().getResourceAsStream("map"+num);
		DataInputStream dis = new DataInputStream(is);
		try {
			System.out.println("iniint");
			short startCol = dis.readShort();
			short startRow = dis.readShort();

			mapCols = dis.readShort();
			mapRows = dis.readShort();

			background = new short[mapRows][mapCols];
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					background[row][col] = dis.readShort();
				}
			}
			overlay = new short[mapRows][mapCols];
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					overlay[row][col] = dis.readShort();
				}
			}
			foreground = new short[mapRows][mapCols];
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					foreground[row][col] = dis.readShort();
				}
			}
			collisionLayer = new short[mapRows][mapCols];
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					collisionLayer[row][col] = dis.readShort();
				}
			}
			System.out.println("222");
			System.gc();
			tileImage = game.loadImage("/map" + num + ".png");
			// imageCols and tilesPerRow hold the same column count, used by the buffered and
			// direct drawing paths respectively.
			imageCols = tileImage.getWidth() / tileSize;
			imageRows = tileImage.getHeight() / tileSize;
			tilesPerRow = tileImage.getWidth() / tileSize;

			// The start position is passed row first, the reverse of the file order.
			game.loadStage(num, startRow, startCol);
			System.out.println("loadMap ok!");
		} catch (Exception e) {
			// Failures are only logged; fields read before the error keep their new values.
			System.out.println("loadMap error!"); e.printStackTrace();
		} finally {
			try { dis.close(); } catch (Exception e) {}
		}
	}
}
