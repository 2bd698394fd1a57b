/*
 * Holds the server base address and the relative request paths of the app's HTTP API as public
 * static strings. The paths are grouped by area: homepage, account, person, team and team
 * applications, team destinations, circles, comments, praise, clubs, messages and group chat. The
 * base comes from the JVM system property cheyou.server, with a fixed default when it is unset;
 * every path begins with a slash and carries no host. No field is final, so any code may reassign
 * one at runtime and the new value is seen process-wide. Several fields hold identical path
 * strings yet stay independent of each other.
 */
package com.android.cheyou.http;

/**
 * Has only static fields and no methods, so values are read straight through the class name.
 */
public class IpManager {

	/**
	 * Evaluated once, when the class is initialized; setting cheyou.server afterwards leaves this
	 * field unchanged unless it is assigned again.
	 */
	public static String TestIp = System.getProperty("cheyou.server", "http://203.0.113.10:8080/app");

	public static String IntesetedPerson = "/homepage/interestedPerson";
	/**
	 * Same path as EventClubInterest; the two are separate fields, so editing one leaves the other
	 * as it is.
	 */
	public static String InterestedClub = "/homepage/interestedClub";
	public static String TravelPlan = "/homepage/travelPlan";
	/**
	 * Third-party login shares the /account/login prefix with LoginAccount and KeyLogin.
	 */
	public static String THIRD_PARTY = "/account/login/thirdParty";
	public static String SearchClub = "/homepage/searchClub";
	public static String ConnectBanner = "/homepage/connectBanner";
	public static String FriendNewStatus = "/homepage/friendNewStatus";
	public static String GetMyTeamList = "/team/myTeamList";
	public static String Push = "/person/putAppKey";
	/**
	 * Team destinations: create, delete and list are here, while the update path is
	 * SetPointUpdate.
	 */
	public static String AddMeetingPoint = "/teamDestination/create";
	public static String DeleteMeetingPoint = "/teamDestination/delete";
	public static String AllMeetingPonits = "/teamDestination/list";

	/**
	 * Personal circles, their comments and praise: creation posts to the bare resource path, while
	 * deletion and listing use a sub-path; club circles have their own paths from CreateClubCircle
	 * on.
	 */
	public static String CreateCircle = "/circle";
	public static String ThroughTheCircle = "/circle/list";
	public static String DeleteCircle = "/circle/delete";
	public static String CreateComment = "/comment";
	public static String ThroughTheComment = "/comment/list";
	public static String DeleteTheComment = "/comment/delete";
	public static String CreatePraise = "/praise";
	public static String CancelPraise = "/praise/delete";
	// 车友频道车友活动
	public static String CheYouClubEvent = "/team/clubNewestTeam";

	public static String UpCircleImage = "/circle/uploadImage";
	/**
	 * Bare /team root, the same prefix every team path in this class starts with.
	 */
	public static String Team = "/team";
	public static String PersonSign = "/member/signIn";
	/**
	 * Distinct from EventCommitApply, which is the bare /teamApply path.
	 */
	public static String EventCommitApply2 = "/teamApply/applyInfo";
	// 开启组团
	public static String OpenEvent = "/team/openTeam";
	// 完善信息1
	public static String FinishCreate = "/person/info";
	// 车辆信息
	public static String CarType = "/person/currentCarModel";
	// 车主列表2
	public static String CarOwner = "/teamApply/ownerList";
	// 全部车主
	public static String AllOwnerList = "/team/getOwnerInfo";
	// 查看加入的俱乐部2
	public static String EventClubMember = "/club/listJoinClub";
	// 添加好友
	public static String SearchUser = "/person/getAllUsers";
	// 官方活动1
	public static String EventOffical = "/team/officialList";
	// 官方活动WebView2
	public static String EventOfficalWebView = "/team/officialDetail";
	// 全部车主的数据和车队详情界面的车主数据
	public static String GetOwnerInfo = "/team/getOwnerInfo";
	// 更改活动信息
	public static String EditDetails = "/team/revise";
	// 删除成员
	public static String MemberDelete = "/member/delete";
	// 变更身份（等级）
	public static String MemberUpdateRank = "/team/handleLimits";
	// 处理活动申请
	public static String ApplicationState = "/teamApply/handle";
	// 邀请列表
	public static String EvetnInvite = "/team/inviteList";
	// 语音
	public static String Voice = "/team/uploadVoice";
	// pcode转ID
	public static String InviteId = "/teamInvite";
	//查看用户
	public static String PersonInfo = "/person/lookOtherHomepage";
	// 添加好友页面
	public static String MyFriend = "/person/firstCreateFriendInformation";
	/**
	 * Second add-friend page path beside MyFriend, under /person like it.
	 */
	public static String MyFriend2 = "/person/personInformation";
	// 处理共同旅行申请
	public static String CommonTripApplicationState = "/teamApply/handleTogethorApply";
	// 申请活动
	public static String EventCommitApply = "/teamApply";
	// 踢出操作
	public static String ClubMember = "/club/clubMumbersExceptSelf";
	// 活动详情
	public static String EventDetail = "/team/detail";
	// 改变活动路线数据
	public static String SetPointUpdate = "/teamDestination/update";

	// 获取活动成员列表
	public static String EventMember = "/team/member";
	// 上传活动背景
	public static String UpLoadEventBackground = "/team/upload";
	// 活动收搜
	public static String EventSearch = "/team/list";
	// 搜索获取离现在某地点的距离
	public static String EventDetailSearch = "/team/distanceDetail";
	// 共乘申请
	public static String CommonTripApplication = "/teamApply/togethorApplyList";
	// 团队车辆座位数以及现有成员
	public static String CarPersonNumber = "/team/getCarAndMembers";
	// 查看更多俱乐部详情
	public static String EventClubInterest = "/homepage/interestedClub";
	// 俱乐部成员列表
	public static String ClubMemberList = "/club/getClubMemberList";
	// 搜索俱乐部成员
	public static String SearchKey = "/club/searchClubMember";
	// 处理关系接口
	public static String ChangeAttention = "/friend/addFriend";
	public static String SubmitDiscuss = "/club/submitDiscuss";
	/**
	 * SMS paths pair with account paths by their last segment: regist with RegisterAccount, and
	 * forget with ResetPassword.
	 */
	public static String GetCode = "/sendSMS/regist";
	public static String RegisterAccount = "/account/regist";
	public static String GetCodeFog = "/sendSMS/forget";
	public static String ResetPassword = "/account/forget";
	public static String LoginAccount = "/account/login";
	public static String UpLoadHead = "/personPic/upload";
	public static String UpLoadWall = "/person/bgPig/upload";
	/**
	 * The only path under /auto in this class.
	 */
	public static String GetCount = "/auto/personOther";
	public static String GetFansList = "/homepage/Fans";
	public static String GetCareList = "/homepage/Attention";
	/**
	 * Same path as EventClubMember; changing one does not change the other.
	 */
	public static String GetJoinedClub = "/club/listJoinClub";
	/**
	 * Login by persistence key; XMPPGetPersonByPersistenceKey looks a person up by the same kind
	 * of key.
	 */
	public static String KeyLogin = "/account/login/persistenceKey";
	public static String LoginOutAccount = "/account/loginOut";
	public static String SavePersonData = "/person/revise";
	/**
	 * Differs from UpLoadHead, which posts to /personPic/upload.
	 */
	public static String UpLoadCard = "/person/upload";
	public static String GetCarBrand = "/person/listBrand";
	public static String FinishProve = "/person/approve";
	public static String GetAllCitis = "/system/listCity";
	/**
	 * Same path as CarType.
	 */
	public static String GetCurrentCar = "/person/currentCarModel";
	public static String GetAllCarModel = "/person/getAllCarModel";
	public static String AllCircle = "/circle/listAllCircle";
	// 获取新消息
	public static String GetMessage = "/message/list";
	// 处理推送消息
	public static String HandleMessage = "/message/handle";
	// 新建评论列表
	public static String newCommentList = "/comment/listAllNoReadComment";

	public static String LookCircle = "/circle/lookClubCircle";
	/**
	 * Same path as PersonInfo.
	 */
	public static String GetOtherPersonData = "/person/lookOtherHomepage";
	public static String SubmitFeedBack = "/system/submitFeedBack";
	public static String GetClubData = "/club/lookClub";
	public static String GetRandomClub = "/club/listRandomClub";
	public static String UpClubPic = "/club/uploadPic";
	/**
	 * Club filtering by area and by brand uses two separate paths.
	 */
	public static String RefreshRandomClub = "/club/AreaScreening";
	public static String RefreshBrandClub = "/club/BrandScreening";
	public static String CreateClub = "/club/create";
	public static String UpClubBg = "/club/uploadBg";
	/**
	 * Distinct from ClubMemberList and ClubMember, so each club-member listing has its own path.
	 */
	public static String GetClubMembers = "/club/clubNumbers";
	public static String GetClubEvents = "/club/clubTeam";
	public static String GetApplyMembers = "/club/listApplyMembers";
	public static String DealManager = "/club/setAdministrator";
	public static String OutClub = "/club/kickMember";
	public static String DealApply = "/club/dealApply";
	public static String SignOutClub = "/club/cancleAttentionClub";
	/**
	 * Kicking a member, leaving a club and deleting a club each use their own path.
	 */
	public static String DisbandClub = "/club/deleteClub";

	/**
	 * Same path as UpLoadEventBackground.
	 */
	public static String ReviseEventBG = "/team/upload";
	public static String UpClubDetails = "/club/updateDetails";
	public static String DeleteEvent = "/team/dissolve";
	public static String GetPersonIdentity = "/club/getPersonIdentity";
	public static String ApplyJoinClub = "/club/applyJoinClub";
	public static String ModifyClubPic = "/club/uploadHpBg";
	public static String GetSearchCitis = "/system/selectCity";
	public static String GetSearchBrands = "/person/selectBrand";
	/**
	 * Same path as ChangeAttention.
	 */
	public static String DealFriend = "/friend/addFriend";

	/**
	 * Club-circle counterparts of the personal circle, comment and praise paths, built on the same
	 * /circle, /comment and /praise roots.
	 */
	public static String CreateClubCircle = "/circle/createClubCircle";
	public static String ThroughClubCircle = "/circle/listClubCircle";
	public static String DeleteClubCircle = "/circle/deleteClubCircle";
	public static String CreateClubComment = "/comment/createClubCircleComment";
	public static String ThroughClubComment = "/comment/listClubCircleComment";
	public static String DeleteClubComment = "/comment/deleteClubCircleComment";
	public static String DealclubPraise = "/praise/createCirclePraise";
	// 俱乐部搜索加人
	public static String InviteMembers = "/club/inviteNewMembers";
	/**
	 * Same path as SearchKey.
	 */
	public static String SearchClubMembers = "/club/searchClubMember";
	public static String GetInviteList = "/club/personAttention";
	// xmpp创建房间列表url
	public static String XMPPRoomUrl = "/groupChat/listRoom";
	// 获取通过xmpp用户名获取对应用户
	public static String XMPPGetPersonByPersistenceKey = "/person/getPersonByPersistenceKey";
}
