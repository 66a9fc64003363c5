package user

/** The signed-in user's data that components read. */
interface UserData
