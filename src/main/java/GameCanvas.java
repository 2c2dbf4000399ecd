import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
    /**
     * Values used: 0 splash, 1 intro, 4 title, 5 option menu, 7 help, 8 about, 9 gameplay, 10 game
     * over, 12 fade-out, 13 fade-in, 18 paused, 19 level title, 20 thanks, 21 ending.
     */
    protected static byte state = 0; // Game flow state: Start, Title, Gameplay, Transition, etc.
    public static long frameCount = 0; // Screen repaint counter
    public static byte level = 0; // Current level
    public byte blinkCounter = 0; // Blinker counter variable
    GameRenderer world; // Game screen handler
    private boolean cursorVisible; // Flag to toggle cursor blinking
    private Image splashImage, stoneImage, logoImage; // Splash, stone and title background images
    private Image logoLeftImage, logoRightImage; // Title logo halves
    private Image cursorImage1, cursorImage2; // Title screen cursor sprites
    private Image donghuaImage1, donghuaImage2, donghuaImage3, playerImage; // Opening animation
    /**
     * Each state that uses it as a counter expects it to be reset to 0 on entry, or 1 after
     * drawFadeOut.
     */
    public short selectedIndex = 0; // Menu selection index, also used as a frame counter
    int scrollX = 0; // Title background scroll offset
    int logoOffset = 0; // Title logo slide offset
    String[] endingLines; // Ending screen lines
    int helpPageCount; // Help screen total pages
    public short animCounter = 0; // Animation process counter
    public short introStage = 0; // Opening animation stage (0-2)
    public byte subFrame = 0; // Animation sub frame, slows down animation playback
    private boolean introPending = true; // Whether the opening animation still has to play
    String[] menuItems; // Menu item labels
    boolean inGameMenu = false; // Check if it's the game menu, not the main menu
    String[] aboutLines; // About screen text lines

    public GameCanvas() {
        // Full screen, no title bar
        setFullScreenMode(true);
        world = new GameRenderer(this);
    }

    // Release image resources
    public final void releaseImages() {
        splashImage = null;
        stoneImage = null;
        logoImage = null;
        logoLeftImage = null;
        logoRightImage = null;
        cursorImage1 = null;
        cursorImage2 = null;
        donghuaImage1 = null;
        donghuaImage2 = null;
        donghuaImage3 = null;
    }

    // Game interrupt handling function
    public final void hideNotify() {
        // Only an interruption during gameplay pauses. Other screens keep their state. The right
        // soft key in state 18 resumes play.
        if (state == 9) {
            state = 18;
        }
    }

    public final void showNotify() {
    }

    private void drawGameEnd(Graphics g) {
        try {
            g.setColor(0x2CF2BC);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if (endingLines == null) {
                endingLines = new String[]{"      游戏结束      ", "", "小战神阿瑞击", "败了在人间作",
                        "恶的坏蛋,他", "现在要回去了", "或许不久还会", "被雅典娜扔下",
                        "来,但那都是", "以后的事了 ", "...... "};
            }
            int baseY = 300;
            int totalHeight = endingLines.length * 20;
            // The block's bottom edge is at 300 + 11*20 - selectedIndex = 520 - selectedIndex. At
            // 3 px per frame the text has left the top after about 174 frames, and then the game
            // returns to the title.
            int currentY = baseY - selectedIndex + totalHeight; // 当前文本位置

            if (currentY > 0) {
                for (int i = 0; i < endingLines.length; i++) {
                    g.setColor(0x2CF2BC);
                    g.drawString(endingLines[i], 120, baseY - selectedIndex + i * 20, Graphics.HCENTER | Graphics.TOP);
                }
                // 每帧滚动3像素
                selectedIndex += 3;
            } else {
                // 游戏结束
                level = 0;
                selectedIndex = 0;
                world.scene.reset();
                state = 4;
            }
            // A 30 px black strip over the top hides lines as they scroll out.
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 30);
        } catch (Exception e) {
            System.out.println("drawGameEnd is err!!!");
        }
    }

    // Main canvas paint method
    protected final void paint(Graphics g) {
        switch (state) {
            case 0:
                drawBackground(g);
                drawSplash(g);
                break;
            case 1:
                drawBackground(g);
                drawIntro(g);
                break;
            case 4:
                drawBackground(g);
                drawTitle(g);
                drawBlinkCursor(g);
                break;
            case 5:
                // In-game option menu
                drawBackground(g);
                drawOptionMenu(g);
                break;
            case 7:
                // Option Menu "Help" screen
                drawBackground(g);
                drawHelp(g);
                break;
            case 8:
                // Option Menu "About" screen
                drawBackground(g);
                drawAbout(g);
                break;
            case 9:
                // Release images and draw the main game world
                releaseImages();
                world.render(g);
                frameCount++;
                break;
            case 10:
                // Game Over screen
                drawBackground(g);
                drawGameOver(g);
                break;
            case 12:
                // Fade-out animation
                drawFadeOut(g);
                break;
            case 13:
                // Fade-in animation
                drawFadeIn(g);
                break;
            case 18:
                // Paused state
                drawOutlinedText(g, "暂停", 120, 160);
                break;
            case 19:
                // Draw current level screen
                drawBackground(g);
                drawLevelTitle(g);
                break;
            case 20:
                // Thank you screen
                drawBackground(g);
                drawThanks(g);
                break;
            case 21:
                // Game Ending Screen
                drawBackground(g);
                drawGameEnd(g);
                break;
            default:
                break;
        }
    }

    // Keyboard input handling
    public final void keyPressed(int keyCode) {
        switch (state) {
            case 4: // Title menu:
                switch (keyCode) {
                    case -4:
                        // Right key, next item
                        selectedIndex += 1;
                        if (selectedIndex > 3)
                            selectedIndex = 0;
                        break;
                    case -3:
                        // Left key, previous item
                        selectedIndex -= 1;
                        if (selectedIndex < 0)
                            selectedIndex = 3;
                        break;
                    case -6:
                    case -5:
                        // Confirm selection action here
                        menuItems = null;
                        switch (selectedIndex) {
                            case 0:
                                // Change game state to start loading levels
                                releaseImages();
                                state = 19;
                                // Lives: 3 when starting from the first level, otherwise 1
                                if (level == 0) {
                                    world.player.lives = 3;
                                } else {
                                    world.player.lives = 1;
                                }
                                break;
                            case 1:
                                // Change game state to show "Help" screen
                                selectedIndex = 0;
                                state = 7;
                                break;
                            case 2:
                                // Change game state to show "About" screen
                                state = 8;
                                break;
                            case 3:
                                // Quit game
                                state = 20;
                                break;
                            default:
                                selectedIndex = 0;
                        }
                        break;
                }
                break;
            case 5: // In-game option menu:
                switch (keyCode) {
                    case -2:
                        // Down key, next item
                        selectedIndex += 1;
                        if (selectedIndex > 3)
                            selectedIndex = 0;
                        break;
                    case -1:
                        // Up key, previous item
                        selectedIndex -= 1;
                        if (selectedIndex < 0)
                            selectedIndex = 3;
                        break;
                    case -6:
                    case -5:
                        // Confirm selection action here
                        menuItems = null;
                        switch (selectedIndex) {
                            case 0:
                                selectedIndex = 0;
                                state = 9; // Return to game at the current position
                                break;
                            case 1:
                                selectedIndex = 0;
                                state = 7; // Switch state to help screen
                                break;
                            case 2:
                                selectedIndex = 0;
                                // Return to start menu state, and reset internal variables
                                GameRenderer.cameraX = 0; // Reset screen coordinates
                                GameRenderer.cameraY = 0;
                                // level must be 0 after this, so the next start gives 3 lives and
                                // can show the intro if it is still pending.
                                world.reset();
                                state = 4;
                                level = 0; // Set to start off from level one
                                break;
                            case 3:
                                // Quit game
                                state = 20;
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
            case 7: // Help screen
                switch (keyCode) {
                    case -4:
                        // Right key, next page
                        if (selectedIndex < helpPageCount - 1) {
                            selectedIndex++;
                        }
                        break;
                    case -3:
                        // Left key, previous page
                        if (selectedIndex > 0) {
                            selectedIndex--;
                        }
                        break;
                    case -7:
                    case -6:
                        // Leave the help screen
                        menuItems = null;
                        selectedIndex = 0;
                        if (inGameMenu) {
                            state = 5; // return to in-game option menu
                            break;
                        } else {
                            state = 4; // return to title menu
                            break;
                        }
                }
                break;
            case 8: // About screen:
                switch (keyCode) {
                    case -6:
                    case -7:
                        if (inGameMenu) {
                            state = 5; // return to in-game option menu
                        } else {
                            state = 4; // return to title menu
                        }
                        selectedIndex = 0;
                        break;
                }
                break;
            case 9: // Game world running:
                // The player sees every key, including the soft keys that then pause the game or
                // open the menu.
                world.player.keyPressed(keyCode);
                switch (keyCode) {
                    case -7:
                        // Pause if right soft key is pressed during play
                        state = 18;
                        break;
                    case -6:
                        // Enter option menu if left soft key is pressed during play
                        inGameMenu = true;
                        state = 5;
                        break;
                }
                break;
            case 10: // Game Over:
                switch (keyCode) {
                    case -6:
                        inGameMenu = false;
                        // Return to start menu
                        selectedIndex = 0;
                        state = 4;
                        level = 0; // Set back to level 1
                        break;
                }
                break;
            case 18: // Paused state:
                switch (keyCode) {
                    case -7:
                        // If right soft key is pressed during pause, return to game
                        state = 9;
                        break;
                }
                break;
        }
    }

    // Key release handling
    public final void keyReleased(int keyCode) {
        // Clear held-key flag
        InputState.keyHeld = false;

        // During gameplay, pass key release to the player
        if (state == 9) {
            world.player.keyReleased(keyCode);
        }
    }

    // Opening Animation Method
    public final void drawIntro(Graphics g) {
        // Loading waits until all three images are null. Stage 2 drops donghuaImage1 and
        // donghuaImage3 while donghuaImage2 is still in use, so this block does not run again
        // mid-animation. The intro never replays because introPending goes false when it ends.
        if (donghuaImage1 == null && donghuaImage2 == null && donghuaImage3 == null) {
            donghuaImage1 = GameRenderer.loadImage("/pic/donghua1.png");
            donghuaImage2 = GameRenderer.loadImage("/pic/donghua2.png");
            donghuaImage3 = GameRenderer.loadImage("/pic/donghua3.png");
            playerImage = GameRenderer.loadImage("/pic/player.png");
        }
        if (introStage == 0) {
            // 1st Stage: scroll the first picture up
            if (animCounter < 300) {
                animCounter += 2;
                g.setClip(0, 96, 240, 128);
                g.drawImage(donghuaImage1, 0, 96 - animCounter, 0);
            } else {
                // Enter the next stage
                g.setClip(0, 96, 240, 128);
                // 300 px of scroll at 2 px per frame leaves the image at 96 - 300 = -204, the
                // position stage 1 keeps drawing.
                g.drawImage(donghuaImage1, 0, -204, 0);
                introStage = 1;
                animCounter = 0;
            }
        } else if (introStage == 1) {
            // 2nd Stage: raise the third picture over the first
            g.setClip(0, 96, 240, 128);
            g.drawImage(donghuaImage1, 0, -204, 0);
            animCounter++;
            // The picture rises 1 px per frame from y=224, the bottom of the clip, to y=135. It
            // then holds at 134 with a clip 2 px taller for 10 frames.
            if (animCounter < 90) {
                g.setClip(0, 96, 240, 128);
                g.drawImage(donghuaImage3, 120 - donghuaImage3.getWidth() / 2, 224 - animCounter, 0);
            } else if (animCounter < 100) {
                g.setClip(0, 96, 240, 130);
                g.drawImage(donghuaImage3, 120 - donghuaImage3.getWidth() / 2, 134, 0);
            } else {
                // Enter the next stage
                introStage = 2;
                animCounter = 0;
            }
        } else if (introStage == 2) {
            // 3rd Stage: player runs across the second picture
            donghuaImage1 = null;
            donghuaImage3 = null;
            g.setClip(0, 96, 240, 128);
            g.drawImage(donghuaImage2, 0, 96, 0);
            // Player runs from left to right, 5 pixels per frame
            if (selectedIndex <= 190) {
                selectedIndex += 5;
                g.setClip(0 + selectedIndex, 160, 38, 49);
                g.drawImage(playerImage, 0 - animCounter * 38 + selectedIndex, 160, 0);
            } else {
                state = 13;
                selectedIndex = 0;
                animCounter = 0;
                // Release images and end introduction
                donghuaImage2 = null;
                playerImage = null;
                introPending = false;
            }
            // Advance the run frame every second call
            if (subFrame < 1) {
                subFrame++;
            } else {
                if (animCounter < 3) {
                    animCounter++;
                } else {
                    animCounter = 0;
                }
                subFrame = 0;
            }
        }
    }

    // Draw Splash screen method
    private void drawSplash(Graphics g) {
        if (selectedIndex == 0)
            splashImage = GameRenderer.loadImage("/pic/sp1.png");
        selectedIndex += 1;
        if (selectedIndex < 10) {
            // Centres the image on the 240x320 screen, e.g. a 200 px wide image starts at x=20.
            GameRenderer.drawImage(g, splashImage, (240 - splashImage.getWidth()) / 2, (320 - splashImage.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (selectedIndex == 10) {
            splashImage = null;
            splashImage = GameRenderer.loadImage("/pic/sp2.png");
        }
        // This second increment makes the counter advance by 2 per frame once sp2 is loaded. sp1
        // shows on entries 0 to 8 (9 frames). sp2 shows on entries 9, 11, ..., 23 (8 frames), the
        // last of them in the else branch.
        selectedIndex += 1;
        if (selectedIndex < 25) {
            GameRenderer.drawImage(g, splashImage, (240 - splashImage.getWidth()) / 2, (320 - splashImage.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            GameRenderer.drawImage(g, splashImage, (240 - splashImage.getWidth()) / 2, (320 - splashImage.getHeight()) / 2,
                    Graphics.TOP | Graphics.LEFT);
            splashImage = null;
            state = 4;
            selectedIndex = 0;
        }
    }

    // "Thank You" screen for game exit
    private void drawThanks(Graphics g) {
        // Counts up from whatever selectedIndex holds on entry. From the title that is the Quit
        // position, 3.
        selectedIndex++;
        if (selectedIndex > 15) {
            // Exiting game
            GameMIDlet.exitGame();
        } else {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            drawOutlinedText(g, "感谢你的使用 ...", 120, 160);
        }
    }

    // Draw Level Title screen
    private void drawLevelTitle(Graphics g) {
        // Level data loads on the frame that starts with selectedIndex at 1. Coming from the title
        // it starts at 0 and loads on the second frame. Coming from drawFadeOut it is already 1,
        // because drawFadeOut increments after resetting it. The level is loaded before the intro
        // or fade-in, so drawFadeIn has a scene to draw.
        if (selectedIndex == 1) {
            world.loadLevel(level);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)); // Set font type
        selectedIndex++;
        if (selectedIndex > 5) {
            selectedIndex = 0;
            // The intro plays only for the first level and only once. Otherwise the level fades
            // in.
            if (level == 0 && introPending) {
                state = 1;
                return;
            }
            state = 13;
        } else {
            // Levels above 3 show no title text.
            switch (level) {
                case 0:
                    drawOutlinedText(g, "第 一 关", 120, 160);
                    break;
                case 1:
                    drawOutlinedText(g, "第 二 关", 120, 160);
                    break;
                case 2:
                    drawOutlinedText(g, "第 三 关", 120, 160);
                    break;
                case 3:
                    drawOutlinedText(g, "第 四 关", 120, 160);
                    break;
            }
        }
    }

    // Draw Option Menu method
    private void drawOptionMenu(Graphics g) {
        if (menuItems == null) {
            menuItems = new String[]{"继续游戏", "帮助", "返回菜单", "退出"};
        }
        // Draw bottom Menu Bar lines
        g.setColor(0x215391);
        g.drawLine(0, 299, 240, 299);
        g.drawLine(0, 297, 240, 297);
        g.setColor(0x719ACE);
        g.drawLine(0, 296, 240, 296);
        g.drawLine(0, 300, 240, 300);
        // Image initialization block
        if (cursorImage1 == null) {
            try {
                cursorImage1 = Image.createImage("/pic/cursor1.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (cursorImage2 == null) {
            try {
                cursorImage2 = Image.createImage("/pic/cursor2.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Toggling on every frame shifts each cursor by 1 px, giving a jitter. The cursors sit 2
        // px above the labels drawn at 75 + 20*i.
        cursorVisible = !cursorVisible;
        if (cursorVisible) {
            GameRenderer.drawImage(g, cursorImage1, 62, 73 + 20 * selectedIndex, Graphics.TOP | Graphics.LEFT);
            GameRenderer.drawImage(g, cursorImage2, 163, 73 + 20 * selectedIndex, Graphics.TOP | Graphics.LEFT);
        } else {
            GameRenderer.drawImage(g, cursorImage1, 63, 73 + 20 * selectedIndex, Graphics.TOP | Graphics.LEFT);
            GameRenderer.drawImage(g, cursorImage2, 162, 73 + 20 * selectedIndex, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < menuItems.length; i++) {
            drawOutlinedText(g, menuItems[i], 120, 75 + 20 * i);
        }
    }

    // Draw Title Menu method
    private void drawTitle(Graphics g) {
        // Help and About entered from here return to the title, because inGameMenu is cleared on
        // every title frame.
        inGameMenu = false;
        if (state == 4) {
            GameRenderer.cameraX = 0; // Reset screen coordinates
            GameRenderer.cameraY = 0;
        }
        if (menuItems == null) {
            menuItems = new String[]{state == 5 ? "Continue" : "开始游戏", "帮助",
                    state == 5 ? "BackMenu" : "关于", "退出"};
        }
        if (stoneImage == null) {
            stoneImage = GameRenderer.loadImage("/pic/stone.png");
        }
        if (logoImage == null) {
            logoImage = GameRenderer.loadImage("/pic/logo1.png");
        }
        if (logoLeftImage == null) {
            logoLeftImage = GameRenderer.loadImage("/pic/logo0_1.png");
        }
        if (logoRightImage == null) {
            logoRightImage = GameRenderer.loadImage("/pic/logo0_2.png");
        }
        // Start drawing
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        if (scrollX < -240)
            scrollX = 0;
        // Draw background anchored at the bottom-left corner
        GameRenderer.drawRegion(g, logoImage, 0, 320, 0, 0, 240, 320, Graphics.LEFT | Graphics.BOTTOM);
        // Slide the logo halves in
        if (logoOffset >= -185)
            logoOffset -= 5;
        // logoOffset drops 5 per frame while it is >= -185, and stops at -190. The left half moves
        // from x=120 to 310 and the right half from 0 to -190. Nothing else changes logoOffset, so
        // the slide plays once per canvas.
        GameRenderer.drawRegion(g, logoLeftImage, 120 - logoOffset, 0, 0, 0, 240, 320, Graphics.TOP | Graphics.LEFT);
        GameRenderer.drawRegion(g, logoRightImage, 0 + logoOffset, 0, 0, 0, 240, 320, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 240, 320);
        // Draw bottom "Menu Bar"
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // selectedIndex must be 0..3 here. The title key handler wraps it within that range.
        drawOutlinedText(g, menuItems[selectedIndex], 120, 300);
    }

    // Draw Help screen
    private void drawHelp(Graphics g) {
        String[] helpLines = new String[]{"故事背景", "", "小战神阿瑞被", "被奉为冥界之", "神,但由于其",
                "十分淘气，影", "响到神界的秩", "序,被雅典娜", "罚至人间除暴", "安良,阿瑞终 ", "于找到可以释 ",
                "放能量的机会", "了......", "", "游戏按键", "方向键左和数字4:", "往左跑动", "方向键右和数字6:",
                "往右跑动", "方向键上和数字2:", "主角原地跳跃", "数字9键:必杀", "数字1键:", "左上方跳跃",
                "数字3键:", "右上方跳跃", "数字5键:", "攻击", "左软键:", "呼出菜单", "右软键:",
                "暂停/取消", "", "玩法说明", "玩家需要在游戏中", "找到前进路径", "消灭敌人", "玩家可以跳跃",
                "来躲避敌人的攻击", "游戏中会出现有限", "的恢复子弹的道具", "请慎重使用"};
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        // Calculate total help screen pages
        helpPageCount = (helpLines.length - 1) / 6 + 1;
        if (selectedIndex >= helpPageCount || selectedIndex < 0) {
            // Wraps an out-of-range page back into 0..helpPageCount-1, e.g. -1 becomes
            // helpPageCount-1.
            selectedIndex = (short) ((selectedIndex + helpPageCount) % helpPageCount);
        }
        // Calculate starting index for current page's help lines
        int startIdx = selectedIndex * 6;
        // Draw title
        drawPlainText(g, "游戏帮助", 120, 20);
        // Draw loop for page text
        g.setColor(0x719ACE);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < 6; i++) {
            if (startIdx + i < helpLines.length) {
                g.drawString(helpLines[startIdx + i], 120, 45 + i * 20,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
        // Draw page navigation left/right arrows
        if (selectedIndex != 0) {
            g.drawString("<<", 120, 190, Graphics.RIGHT | Graphics.BOTTOM);
        }
        if (selectedIndex != helpPageCount - 1) {
            g.drawString(">>", 120, 190, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    // Draw Blink Cursor method
    private void drawBlinkCursor(Graphics g) {
        if (cursorImage1 == null) {
            try {
                cursorImage1 = Image.createImage("/pic/cursor1.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (cursorImage2 == null) {
            try {
                cursorImage2 = Image.createImage("/pic/cursor2.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The cycle is 6 frames: the cursor is visible at counts 1-2 and hidden at 3-5. On the
        // reset frame visibility stays false.
        ++blinkCounter;
        if (blinkCounter < 3) {
            cursorVisible = true;
        } else if (blinkCounter < 6) {
            cursorVisible = false;
        } else {
            blinkCounter = 0;
        }
        if (cursorVisible) {
            g.drawImage(cursorImage1, 80, 298, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(cursorImage2, 160, 298, Graphics.HCENTER | Graphics.TOP);
        }
    }

    // Draw About screen
    private void drawAbout(Graphics g) {
        if (aboutLines == null) {
            aboutLines = new String[]{"示例软件", "工作室", "客服电话及邮箱：", "000-00000000",
                    "support@studio.example"};
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        drawPlainText(g, "关    于", 120, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < aboutLines.length; i++) {
            drawPlainText(g, aboutLines[i], 120, 60 + i * 20);
        }
    }

    // Draw GameOver screen
    private void drawGameOver(Graphics g) {
        // Shows the text until the counter passes 10, then returns to the title with level reset.
        selectedIndex += 1;
        if (selectedIndex > 10) {
            selectedIndex = 0;
            inGameMenu = false;
            // Return to Title menu
            state = 4;
            level = 0; // Set back to level 1
        } else {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            drawOutlinedText(g, "游戏结束", 120, 160);
        }
    }

    // Draw background
    public final void drawBackground(Graphics g) {
        // The background is white only for the splash screen.
        if (state == 0)
            g.setColor(0xFFFFFF);
        else
            g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
    }

    // Draw Fade-Out Screen Transition
    private void drawFadeOut(Graphics g) {
        // The scene is reset only on the first fade-out frame.
        if (selectedIndex == 0)
            world.scene.reset();
        g.setColor(0x000000);
        // Bars grow 9 px per frame. At 22 the top bar covers -104..94 and the bottom bar starts at
        // 226, with alternate columns striped in from each edge.
        if (selectedIndex < 23) {
            g.fillRect(0, -104, 240, selectedIndex * 9);
            g.fillRect(0, 320 + 104 - selectedIndex * 9, 240, 320);
            for (int i = 0; i < 240; i += 2) {
                g.drawLine(i, 0, i, selectedIndex * 9);
                g.drawLine(i + 1, 320, i + 1, 320 - selectedIndex * 9);
            }
        } else {
            selectedIndex = 0;
            // Both health and lives must be positive to advance. Levels run from 0 to 3, so
            // finishing level 3 leads to the ending screen.
            if (world.player.health > 0 && world.player.lives > 0) {
                if (level < 3) {
                    // Collects garbage before state 19, whose title screen calls loadLevel for the
                    // next level.
                    System.gc();
                    // Go to next level
                    level++;
                    state = 19;
                } else {
                    // All 4 levels completed successfully
                    state = 21;
                }
            } else {
                GameFlags.playing = false;
                // To game over state
                state = 10;
            }
        }
        // This also runs after the reset to 0 above, so the next state's first frame sees
        // selectedIndex at 1.
        selectedIndex++;
    }

    // Draw Fade-In Transition
    private void drawFadeIn(Graphics g) {
        // Translating by the camera lets the scene draw in world coordinates. The black bars are
        // therefore offset by cameraX/cameraY to stay on screen.
        g.translate(-GameRenderer.cameraX, -GameRenderer.cameraY);
        world.scene.draw(g);
        g.setColor(0x000000);
        // At 0 the two 160 px bars meet in the middle and cover the screen. Each frame they shrink
        // by 9 px. From 18 on the height is negative, so fillRect draws nothing while the stripes
        // continue until 19.
        if (selectedIndex < 20) {
            g.fillRect(GameRenderer.cameraX, GameRenderer.cameraY, 240, 160 - selectedIndex * 9);
            g.fillRect(GameRenderer.cameraX, GameRenderer.cameraY + 160 + selectedIndex * 9, 240,
                    160 - selectedIndex * 9);
            for (int i = 0; i < 240; i += 2) {
                g.drawLine(GameRenderer.cameraX + i, GameRenderer.cameraY + selectedIndex * 9, GameRenderer.cameraX + i,
                        GameRenderer.cameraY + 320);
                g.drawLine(GameRenderer.cameraX + i + 1, GameRenderer.cameraY, GameRenderer.cameraX + i + 1,
                        GameRenderer.cameraY + 320 - selectedIndex * 9);
            }
        }
        selectedIndex += 1;
        // Gameplay resumes one frame after the last drawn frame (19), with selectedIndex reset for
        // later menus.
        if (selectedIndex == 21) {
            state = 9;
            selectedIndex = 0;
        }
    }

    // Single-colour text centred at centerX
    public static final void drawPlainText(Graphics g, String text, int centerX, int y) {
        g.setColor(0x719ACE);
        g.drawString(text, centerX, y, Graphics.HCENTER | Graphics.TOP);
    }

    // White text with a two-tone outline
    private void drawOutlinedText(Graphics g, String text, int x, int y) {
        // Draw outer outline
        g.setColor(0x719ACE);
        // The 2 px light copies go first and the 1 px dark copies over them, so the dark ring
        // sits inside the light one, with the white text on top.
        g.drawString(text, x - 2, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 2, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y - 2, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y + 2, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0x215391);
        g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);
        // Draw white text in center
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }
}
