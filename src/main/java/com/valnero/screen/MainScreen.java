/*
 * Shows the title menu of a stretched background, three decor images and three image buttons, then
 * starts a version check as the last step of init. The check's HTTP reply sets isCheckResult, and
 * each button's click handler reads that flag: while it is false the handler shows an update
 * dialog instead of opening LoginScreen, calling FacebookIntergration.signin() or opening
 * RegisterScreen. handlePacket stores the token of any TokenPacket in preferences under TOKEN_KEY.
 */
package com.valnero.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.welvatec.us.WelvaTecGame;
import com.core.FacebookIntergration;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.TokenPacket;

import java.util.List;

public class MainScreen extends SVScreen {

	/* handle version checking */
	private boolean isChecked = false;
	/**
	 * Set by checkVersion, either at once or from the HTTP listener; all three button handlers
	 * gate on it.
	 */
	private boolean isCheckResult = false;

	/**
	 * With CHECK_VERSION off, both flags become true at once and every button proceeds; otherwise
	 * a GET is sent and the flags change later inside the listener.
	 */
	public boolean checkVersion() {
		if (WelvaTecGame.CHECK_VERSION) {
			Net.HttpRequest request = new Net.HttpRequest();
			request.setUrl("http://203.0.113.10:8080/SmsApi.asmx/version");
			request.setMethod(Net.HttpMethods.GET);
			Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					isChecked = true;
					// The reply body is read as text and trimmed before being parsed as an integer
					// version.
					final String serverVersion = httpResponse
							.getResultAsString();
					// Passes when the server's number is CURRENT_VERSION or lower. A higher reply
					// fails and shows the update dialog.
					if (WelvaTecGame.CURRENT_VERSION >= Integer.parseInt(serverVersion.trim())) {
						isCheckResult = true;
					} else {
						isCheckResult = false;
						// The listener does not run on the render thread, so the dialog is queued
						// as a stage action; act returns true, so it runs once on the next stage
						// update and is then removed.
						stage.addAction(new Action() {
							@Override
							public boolean act(float delta) {
								showDialog(
										"Lỗi",
										"Vui lòng cập nhật phiên bản "
												+ serverVersion
												+ " tại website http://game-update.example",
										new ClickListener() {
											@Override
											public void clicked(
													InputEvent event, float x,
													float y) {
												Gdx.net.openURI("http://game-update.example");
											}
										});
								return true;
							}
						});

					}
				}

				// Failure and cancellation set no flag, so isCheckResult stays false and every
				// button keeps showing the update dialog.
				public void failed(Throwable t) {

				}

				public void cancelled() {

				}
			});
		} else {
			isChecked = true;
			isCheckResult = true;
		}
		return isCheckResult;
	}

	/**
	 * Preference key under which handlePacket saves the server token.
	 */
	public static final String TOKEN_KEY = "token";

	private ImageButton login;

	private ImageButton playNow;

	private ImageButton register;

	private Image background;

	/**
	 * Three slots filled by init: 0 the "nhan-vat" sprite, 1 the logo, 2 an atlas image left at
	 * its default position.
	 */
	private Image[] decors;

	public MainScreen() {

	}

	@Override
	protected List<Actor> getComponents(List<Actor> components) {
		components.add(background);
		// Null slots are skipped, so a slot left empty adds nothing.
		for (int i = 0; i < decors.length; i++) {
			if (decors[i] != null) {
				components.add(decors[i]);
			}
		}
		components.add(login);
		components.add(playNow);
		components.add(register);
		return components;
	}

	@Override
	protected void handlePacket(Packet packet) {
		if (packet instanceof TokenPacket) {
			TokenPacket token = (TokenPacket) packet;
			// Overwrites any earlier token; flush persists it at once.
			getPrefs().putString(TOKEN_KEY, token.token);
			getPrefs().flush();
		}
	}

	@Override
	protected void init() {
		TextureAtlas newGuiAtlas = getTextureAtlas("newgui.atlas");

		background = new Image(newGuiAtlas.createSprite("bg"));
		Vector2 size = new Vector2(background.getWidth(),
				background.getHeight());
		// Stretches the sprite to the screen size: a 480x800 sprite on a 640x960 screen gets scale
		// 1.333 by 1.2.
		background.setScale(getWidth() / size.x, getHeight() / size.y);

		decors = new Image[3];
		Image girl = new Image(newGuiAtlas.createSprite("nhan-vat"));
		// Centred, shifted 150 units left, resting on the bottom edge.
		girl.setPosition((getWidth() - girl.getWidth()) / 2 - 150, 0);
		decors[0] = girl;

		Image songbai = new Image(newGuiAtlas.createSprite("songbai"));
		decors[2] = songbai;

		login = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("dang-nhap")));
		// Centred on the three-quarter mark of the width, 20 units above mid-height; the next two
		// buttons stack below it 10 apart.
		login.setPosition(getWidth() * 3 / 4 - login.getWidth() / 2,
				getHeight() / 2 + 20);

		playNow = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("dangnhapbangfb")));
		setActorBelowActor(playNow, login, 10);

		register = new ImageButton(new SpriteDrawable(
				newGuiAtlas.createSprite("dang-ky")));
		setActorBelowActor(register, playNow, 10);

		login.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				// The flag is false until a passing version reply arrives, or true from the start
				// when checking is off.
				if (!isCheckResult) {
					showDialog(
							"Lỗi",
							"Vui lòng cập nhật phiên bản mới tại website "
									+ "http://game-update.example", new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									Gdx.net.openURI("http://game-update.example");
								}
							});
				} else
					setScreen(new LoginScreen());
			};
		});

		playNow.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				if (!isCheckResult) {
					showDialog(
							"Lỗi",
							"Vui lòng cập nhật phiên bản mới tại website "
									+ "http://game-update.example", new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									Gdx.net.openURI("http://game-update.example");
								}
							});
				} else {
					// The wait dialog appears first; the sign-in call runs later from the queued
					// action.
					waitDialog();
					// sign in on the render thread
					stage.addAction(new Action() {
						@Override
						public boolean act(float delta) {
							FacebookIntergration.signin();
							return true;
						}
					});
				}
			};
		});

		register.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				if (!isCheckResult) {
					showDialog(
							"Lỗi",
							"Vui lòng cập nhật phiên bản mới tại website "
									+ "http://game-update.example", new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									Gdx.net.openURI("http://game-update.example");
								}
							});
				} else {
					setScreen(new RegisterScreen());
				}
			};
		});

		Image logo = new Image(SVUtils.getTexture("atlas/640960/casinovl.png"));
		// Created after the login button so it can be centred over it by the logo's scaled width
		// and placed 10 units above its top edge.
		logo.setPosition(login.getX() + (login.getWidth() - logo.getWidth() * logo.getScaleX())/ 2, login.getY() + login.getHeight() + 10);
		decors[1] = logo;
		
		// Started only once every actor and listener exists, since the reply may queue its dialog
		// on the stage at any later time.
		checkVersion();
	}

}
